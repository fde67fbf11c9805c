package com.welrovan.theme.store.progress;

import android.content.Context;
import android.net.Uri;

import com.squareup.picasso.Downloader;
import com.squareup.picasso.Picasso;

import java.io.IOException;

/**
 * Loads the whole image of a file, content or http Uri on the calling (worker) thread.
 */
public final class BitmapLoader {
    public static BitmapLoader instance;

    private final Context context;

    private BitmapLoader(Context context) {
        this.context = context;
    }

    /**
     * Only the first call creates the instance; the application context is kept so no activity is
     * held.
     */
    public static void init(Context context) {
        if (instance == null) {
            instance = new BitmapLoader(context.getApplicationContext());
        }
    }

    /**
     * Picasso's get blocks and must run off the main thread. The -1 means the length is unknown;
     * false means it did not come from the disk cache.
     */
    public final Downloader.Response load(Uri uri) throws IOException {
        return new Downloader.Response(Picasso.with(context).load(uri).get(), false, -1);
    }
}
