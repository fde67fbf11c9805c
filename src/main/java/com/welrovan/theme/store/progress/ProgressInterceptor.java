/*
 * OkHttp interceptor that swaps each response body for a ProgressResponseBody, so reading the body
 * reports progress to the listener under the request's URL string.
 */
package com.welrovan.theme.store.progress;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

final class ProgressInterceptor implements Interceptor {

    final ProgressDownloader downloader;
    final ProgressCallback listener;

    ProgressInterceptor(ProgressDownloader downloader, ProgressCallback listener) {
        this.downloader = downloader;
        this.listener = listener;
    }

    @Override
    public final Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        // Only the body is replaced; newBuilder copies status and headers unchanged.
        return response.newBuilder()
                .body(new ProgressResponseBody(response.body(), response.request().url().url().toString(), listener))
                .build();
    }
}
