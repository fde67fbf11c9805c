/*
 * Wraps a Picasso OkHttp3Downloader built on a copy of the given client that carries a
 * ProgressInterceptor; load and shutdown only forward to that wrapped downloader.
 */
package com.renmeria.loader;

import android.net.Uri;

import com.jakewharton.picasso.OkHttp3Downloader;
import com.squareup.picasso.Downloader;

import java.io.IOException;

import okhttp3.OkHttpClient;

/**
 * Image downloader whose client reports download progress of every response body to the listener.
 */
public final class ProgressClient implements Downloader {
    private final OkHttp3Downloader downloader;

    public ProgressClient(OkHttpClient client, ProgressListener listener) {
        // newBuilder starts from the given client's settings, so the interceptor is added only to
        // the new client and not to the one passed in.
        downloader = new OkHttp3Downloader(client.newBuilder()
                .addNetworkInterceptor(new ProgressInterceptor(this, listener)).build());
    }

    @Override
    public final Response load(Uri uri, int networkPolicy) throws IOException {
        return downloader.load(uri, networkPolicy);
    }

    @Override
    public final void shutdown() {
        downloader.shutdown();
    }
}
