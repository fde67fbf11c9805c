package com.welrovan.theme.store.progress;

import b.ab;
import b.l;

import java.io.IOException;

final class ProgressSource extends l {

    /**
     * Running total across reads; -1 at end of stream adds nothing.
     */
    long bytesRead = 0;
    final ProgressResponseBody responseBody;

    ProgressSource(ProgressResponseBody responseBody, ab source) {
        super(source);
        this.responseBody = responseBody;
    }

    @Override
    public final long a(b.f sink, long byteCount) throws IOException {
        long bytesRead = super.a(sink, byteCount);
        this.bytesRead += bytesRead != -1 ? bytesRead : 0;
        if (responseBody.listener != null) {
            // If content length is unknown (-1) the result is negative; an empty body reports 100.
            responseBody.listener.onProgress(responseBody.b() == 0 ? 100 : (int) ((this.bytesRead * 100) / responseBody.b()), responseBody.url);
        }
        return bytesRead;
    }
}
