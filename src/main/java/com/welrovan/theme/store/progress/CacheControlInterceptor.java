package com.welrovan.theme.store.progress;

import java.io.IOException;

import okhttp3.ao;
import okhttp3.ap;
import okhttp3.bb;

/**
 * 添加缓存拦截器
 */
final class CacheControlInterceptor implements ao {

    @Override
    public final bb a(ap chain) throws IOException {
        bb response = chain.a(chain.a());

        // re-write response header to force use of cache
        return response.g()
                // Drop the Pragma header.
                .b("Pragma")
                .a("Cache-Control", "max-age=" + 60 * 60 * 24 * 7) // cache for 7 days
                .a();
    }
}
