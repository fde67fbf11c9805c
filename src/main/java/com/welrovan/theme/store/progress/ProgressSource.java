/*
 * Forwarding source that keeps a running count of bytes read and, after every read, reports it as
 * a percentage of the body's content length.
 */
package com.welrovan.theme.store.progress;

import okio.Buffer;
import okio.ForwardingSource;
import okio.Source;

import java.io.IOException;

final class ProgressSource extends ForwardingSource {

    long bytesRead = 0;
    final ProgressResponseBody responseBody;

    ProgressSource(ProgressResponseBody responseBody, Source source) {
        super(source);
        this.responseBody = responseBody;
    }

    @Override
    public final long read(Buffer sink, long byteCount) throws IOException {
        long bytesRead = super.read(sink, byteCount);
        // End of stream returns -1, which adds nothing but still triggers a report.
        this.bytesRead += bytesRead != -1 ? bytesRead : 0;
        // Multiplying the long count by 100 before dividing keeps precision: 500 of 2000 bytes
        // reports 25.
        if (responseBody.listener != null) {
            // If content length is unknown (-1) the result is negative; an empty body reports 100.
            responseBody.listener.onProgress(responseBody.contentLength() == 0 ? 100 : (int) ((this.bytesRead * 100) / responseBody.contentLength()), responseBody.url);
        }
        return bytesRead;
    }
}
