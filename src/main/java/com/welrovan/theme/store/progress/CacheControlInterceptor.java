package com.welrovan.theme.store.progress;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * 添加缓存拦截器
 */
final class CacheControlInterceptor implements Interceptor {

    @Override
    public final Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());

        // re-write response header to force use of cache
        return response.newBuilder()
                // Drop the Pragma header.
                .removeHeader("Pragma")
                .header("Cache-Control", "max-age=" + 60 * 60 * 24 * 7) // cache for 7 days
                .build();
    }
}
