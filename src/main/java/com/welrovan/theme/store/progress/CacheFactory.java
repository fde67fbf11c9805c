/*
 * Builds an OkHttpClient with a disk cache in the app's picasso-cache directory, sized from the
 * volume holding it, with CacheControlInterceptor as a network interceptor.
 */
package com.welrovan.theme.store.progress;

import android.content.Context;
import android.os.StatFs;

import java.io.File;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

public final class CacheFactory {

    private static long computeCacheSize(File file) {
        long size;
        try {
            StatFs statFs = new StatFs(file.getAbsolutePath());
            // Uses total volume size, not free space: 2% of a 32 GB volume is 640 MB, clamped to
            // 50 MB, while 100 MB gives 2 MB, raised to 5 MB.
            long available = ((long) statFs.getBlockCount()) * statFs.getBlockSize();
            size = available / 50;
        } catch (IllegalArgumentException e) {
            // 5 MB fallback when StatFs rejects the path.
            size = 5242880;
        }
        // 缓存大小保持在5MB-50MB
        return Math.max(Math.min(size, 50 * 1024 * 1024), 5 * 1024 * 1024);
    }

    public static OkHttpClient createClient(Context context) {
        // 创建缓存文件对象
        File dir = new File(context.getApplicationContext().getCacheDir(), "picasso-cache");
        if (!dir.exists()) {
            dir.mkdirs();//创建文件夹
        }
        //计算缓存大小
        long cacheSize = computeCacheSize(dir);

        // 创建 okHttpClient
        return new OkHttpClient.Builder()
                // 设置缓存
                .cache(new Cache(dir, cacheSize))
                // 设置缓存拦截器
                .addNetworkInterceptor(new CacheControlInterceptor())
                // 创建okhttp对象
                .build();
    }
}
