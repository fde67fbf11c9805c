package com.renmeria.loader;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

final class CacheControlInterceptor implements Interceptor {
    @Override
    public final Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        return response.newBuilder().removeHeader("Pragma").header("Cache-Control",
                String.format("max-age=%d",
                        Integer.valueOf(604800)))
                .build();

    }
}
