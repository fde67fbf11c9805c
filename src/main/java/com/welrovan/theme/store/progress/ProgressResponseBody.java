/*
 * Response body that delegates type and length to the wrapped body and serves its bytes through a
 * ProgressSource, which reports read progress for this URL to the listener.
 */
package com.welrovan.theme.store.progress;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.BufferedSource;
import okio.Okio;

public final class ProgressResponseBody extends ResponseBody {

    final ResponseBody body;
    final ProgressCallback listener;
    private BufferedSource bufferedSource;

    String url;

    public ProgressResponseBody(ResponseBody responseBody, String url, ProgressCallback progressListener) {
        this.body = responseBody;
        this.listener = progressListener;
        this.url = url;
    }

    @Override
    public final MediaType contentType() {
        return body.contentType();
    }

    @Override
    public final long contentLength() {
        return body.contentLength();
    }

    @Override
    public final BufferedSource source() {
        // Built once and cached, so repeated source() calls share one buffer and one running byte
        // count.
        if (bufferedSource == null) {
            bufferedSource = Okio.buffer(new ProgressSource(this, body.source()));
        }
        return bufferedSource;
    }
}
