package com.welrovan.theme.store.progress;

import b.p;

import okhttp3.aq;
import okhttp3.bd;

/**
 * Response body that passes content type and length through and counts bytes as they are read.
 */
public final class ProgressResponseBody extends bd {

    final bd body;
    final ProgressCallback listener;
    private b.i bufferedSource;

    String url;

    public ProgressResponseBody(bd responseBody, String url, ProgressCallback progressListener) {
        this.body = responseBody;
        this.listener = progressListener;
        this.url = url;
    }

    @Override
    public final aq a() {
        new StringBuilder("contentType是").append(body.a());
        return body.a();
    }

    @Override
    public final long b() {
        new StringBuilder("contentLength").append(body.b());
        return body.b();
    }

    @Override
    public final b.i c() {
        // The source is built once so every reader shares one byte count.
        if (bufferedSource == null) {
            bufferedSource = p.a(new ProgressSource(this, body.c()));
        }
        return bufferedSource;
    }
}
