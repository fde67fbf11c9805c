package com.renmeria.loader;

import java.io.IOException;

import okhttp3.ao;
import okhttp3.ap;
import okhttp3.bb;

final class CacheControlInterceptor implements ao {
    @Override
    public final bb a(ap chain) throws IOException {
        bb response = chain.a(chain.a());
        return response.g().b("Pragma").a("Cache-Control",
                String.format("max-age=%d",
                        Integer.valueOf(604800)))
                .a();

    }
}
