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
            // If the length is unknown (-1) the result is negative and 0 throws; the UI listener
            // drops out-of-range values.
            responseBody.listener.onProgress((int) (totalRead * 100 / responseBody.body.contentLength()), responseBody.url);
        }
        return latestRead;

    }
}
