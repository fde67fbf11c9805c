package com.renmeria.loader;

import java.io.IOException;

import okhttp3.ao;
import okhttp3.ap;
import okhttp3.bb;

/**
 * Wraps each response body so reading it reports download percentage along with the request URL.
 */
final class ProgressInterceptor implements ao {
    final ProgressClient client;
    final ProgressListener listener;

    ProgressInterceptor(ProgressClient client, ProgressListener listener) {
        this.client = client;
        this.listener = listener;
    }


    @Override
    public final bb a(ap chain) throws IOException {
        bb response = chain.a(chain.a());
        // The request URL string is the key that later matches the progress view.
        return response.g().a(new ProgressResponseBody(
                response.f(),
                response.a().a().a().toString(),
                listener)).a();
    }
}
