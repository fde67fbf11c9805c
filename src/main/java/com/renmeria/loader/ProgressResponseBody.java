/*
 * Wraps a response body: content type and length pass straight through, and the first call to
 * source() wraps the real source in a ProgressSource, so each read reports this URL's running
 * percentage to the listener.
 */
package com.renmeria.loader;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.BufferedSource;
import okio.Okio;

public final class ProgressResponseBody extends ResponseBody {
    final ResponseBody body;
    final ProgressListener listener;
    private BufferedSource bufferedSource;
    String url;

    public ProgressResponseBody(ResponseBody body, String url, ProgressListener listener) {
        this.body = body;
        this.listener = listener;
        this.url = url;

    }

    @Override
    public final MediaType contentType() {
        StringBuilder stringBuilder = new StringBuilder("contentType是");
        stringBuilder.append(body.contentType());
        return body.contentType();
    }

    @Override
    public final long contentLength() {
        StringBuilder stringBuilder = new StringBuilder("contentLength");
        stringBuilder.append(body.contentLength());
        return body.contentLength();
    }


    @Override
    public final BufferedSource source() {
        // The wrapped source is built once and cached, so repeated source() calls share one buffer
        // and one running byte count instead of restarting it.
        if (bufferedSource == null) {
            BufferedSource source = body.source();
            bufferedSource = Okio.buffer(new ProgressSource(this, source));
        }
        return bufferedSource;
    }


}
