/*
 * An OkHttp interceptor that passes each request on and wraps the response body in a
 * ProgressResponseBody keyed by the request's URL, so reading the body reports percentages to the
 * listener.
 */
package com.renmeria.loader;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

final class ProgressInterceptor implements Interceptor {
    final ProgressClient client;
    final ProgressListener listener;

    ProgressInterceptor(ProgressClient client, ProgressListener listener) {
        this.client = client;
        this.listener = listener;
    }


    @Override
    public final Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        // The URL string becomes the key that UiProgressListener looks up in ImageImporter's maps,
        // so it has to match the string given to load.
        return response.newBuilder().body(new ProgressResponseBody(
                response.body(),
                response.request().url().toString(),
                listener)).build();
    }
}
