package com.welrovan.theme.store.progress;

import java.io.IOException;

import okhttp3.ao;
import okhttp3.ap;
import okhttp3.bb;

/**
 * Wraps each response body so that reading it reports download progress to the listener, keyed by
 * request URL.
 */
final class ProgressInterceptor implements ao {

    final ProgressDownloader cache;
    final ProgressCallback listener;

    ProgressInterceptor(ProgressDownloader cache, ProgressCallback listener) {
        this.cache = cache;
        this.listener = listener;
    }

    @Override
    public final bb a(ap chain) throws IOException {
        // The request goes through unchanged; only the response body is swapped.
        bb response = chain.a(chain.a());
        return response.g()
                .a(new ProgressResponseBody(response.f(), response.a().a().a().toString(), listener))
                .a();
    }
}
