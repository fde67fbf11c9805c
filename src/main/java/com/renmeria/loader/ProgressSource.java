package com.renmeria.loader;

import okio.Buffer;
import okio.ForwardingSource;
import okio.Source;

import java.io.IOException;

/**
 * Counts bytes read and reports cumulative progress after every read, including the final -1 read.
 */
final class ProgressSource extends ForwardingSource {
    final ProgressResponseBody responseBody;
    long totalRead = 0;

    ProgressSource(ProgressResponseBody responseBody, Source delegate) {
        super(delegate);
        this.responseBody = responseBody;
    }

    @Override
    public final long read(Buffer sink, long byteCount) throws IOException {
        long latestRead = super.read(sink, byteCount);
        totalRead += latestRead != -1 ? latestRead : 0;
        if (responseBody.listener != null) {
            // If the length is unknown (-1) the result is negative, and the UI listener drops
            // out-of-range values; an empty body (length 0) is complete at once.
            long length = responseBody.body.contentLength();
            responseBody.listener.onProgress(length == 0 ? 100 : (int) (totalRead * 100 / length), responseBody.url);
        }
        return latestRead;

    }
}
