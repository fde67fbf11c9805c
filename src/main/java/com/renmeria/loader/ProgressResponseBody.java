package com.renmeria.loader;

import b.p;

import okhttp3.aq;
import okhttp3.bd;

public final class ProgressResponseBody extends bd {
    final bd body;
    final ProgressListener listener;
    private b.i bufferedSource;
    String url;

    public ProgressResponseBody(bd body, String url, ProgressListener listener) {
        this.body = body;
        this.listener = listener;
        this.url = url;

    }

    @Override
    public final aq a() {
        // These builders are never used; both methods just forward the wrapped body's value.
        StringBuilder stringBuilder = new StringBuilder("contentType是");
        stringBuilder.append(body.a());
        return body.a();
    }

    @Override
    public final long b() {
        StringBuilder stringBuilder = new StringBuilder("contentLength");
        stringBuilder.append(body.b());
        return body.b();
    }


    /**
     * Built lazily once and cached, so every read passes through the same counting source.
     */
    @Override
    public final b.i c() {
        if (bufferedSource == null) {
            b.i source = body.c();
            bufferedSource = p.a(new ProgressSource(this, source));
        }
        return bufferedSource;
    }


}
