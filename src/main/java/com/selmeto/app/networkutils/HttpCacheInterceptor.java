/*
 * OkHttp interceptor that adapts each request and response to the device's connectivity. Offline,
 * the request is forced to the cache and the response is marked usable up to 28 days stale;
 * online, a stored token is added as the X-Token header and the response gets max-age=0.
 * Connectivity is checked before and again after the call, so a change in between can mix the two
 * branches.
 */
package com.selmeto.app.networkutils;

import android.content.Context;

import com.selmeto.app.util.LogUtils;
import com.selmeto.app.util.SPUtils;

import java.io.IOException;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HttpCacheInterceptor implements Interceptor {
    private Context context;

    HttpCacheInterceptor(Context context) {
        this.context = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        LogUtils.i("\n========================================");
        // query parameters carry the token, so only the URL without them is logged
        LogUtils.i(request.url().newBuilder().query(null).build().toString());
        LogUtils.i("\n\n=======================================");

        // With FORCE_CACHE and no cached copy, OkHttp answers with a 504 instead of using the
        // network.
        if (!NetWorkUtils.getInstance(context).isConnected()) {
            request = request.newBuilder()
                    .cacheControl(CacheControl.FORCE_CACHE)
                    .build();
        } else if (SPUtils.getInstance(context).getString("token") != null) {
            request = request.newBuilder()
                    .header("X-Token", SPUtils.getInstance(context).getString("token"))
                    .build();
        }


        Response originalResponse = chain.proceed(request);
        if (NetWorkUtils.getInstance(context).isConnected()) {
            int  maxAge = 0;

            // 有网络时, 不缓存, 最大保存时长为0s
            originalResponse = originalResponse.newBuilder()
                    .header("Cache-Control", "public, max-age=" + maxAge)
                    .removeHeader("Pragma")
                    .build();
        } else {
            // 无网络时，设置超时为4周
            int  maxStale = 60 * 60 * 24 * 28;

            originalResponse = originalResponse.newBuilder()
                    .header("Cache-Control", "public, only-if-cached, max-stale=" + maxStale)
                    .removeHeader("Pragma")
                    .build();
        }

        return originalResponse;
    }
}
