/*
 * Builds the OkHttp client behind the image loader, with a disk cache in a picasso-cache folder
 * under the app cache directory and the cache-control rewriting interceptor added at network
 * level.
 */
package com.renmeria.loader;

import android.content.Context;
import android.os.StatFs;

import java.io.File;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

public final class HttpCacheFactory {

    private static long computeCacheSize(File file) {
        // The 5 MiB default is kept when StatFs throws IllegalArgumentException for the path.
        long size = 5 * 1024 * 1024;
        try {
            StatFs stat = new StatFs(file.getAbsolutePath());
            // One fiftieth of the volume's total bytes; the long cast before multiplying keeps
            // large volumes from overflowing int.
            size = (long) stat.getBlockCount() * stat.getBlockSize() / 50;
        } catch (IllegalArgumentException ignored) {
        }
        // Clamps to 5–50 MiB; e.g. a 16 GiB volume gives about 328 MiB, which is returned as 50
        // MiB.
        return Math.max(Math.min(size, 50 * 1024 * 1024), 5 * 1024 * 1024);
    }

    public static OkHttpClient createClient(Context context) {
        File cacheDir = new File(context.getApplicationContext().getCacheDir(), "picasso-cache");
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        long computedCacheSize = computeCacheSize(cacheDir);
        CacheControlInterceptor cacheInterceptor = new CacheControlInterceptor();
        return new OkHttpClient.Builder()
                .cache(new Cache(cacheDir, computedCacheSize))
                .addNetworkInterceptor(cacheInterceptor).build();
    }
}
