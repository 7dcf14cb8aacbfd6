/*
 * Builds and caches one OkHttpClient for the process. A lazily created singleton keeps the first
 * Context it is given. On its first call, getOkHttpClient builds the client with 60-second
 * timeouts, connection retry, a disk cache under the app's cache directory and a chain of cache,
 * Stetho and logging interceptors. Later calls return that same client.
 */
package com.selmeto.app.networkutils;

import android.content.Context;

import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.lzy.okgo.interceptor.HttpLoggingInterceptor;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import okhttp3.Cache;
import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;

public class OKHTTPUtils {
    private Context mContext;
    private static OKHTTPUtils okhttpUtils;
    /**
     * 配置sockeTimeout
     */
    private static long DEFAULT_CONNECT_TIMEOUT = 60;
    private static long DEFAULT_READ_TIMEOUT = 60;
    private static long DEFAULT_WRITE_TIMEOUT = 60;
    private OkHttpClient mOkHttpClient;

    /**
     * getInstance creates this only once, so a Context passed on later calls is ignored; the first
     * one supplies the cache directory and the cache interceptor's context.
     */
    private OKHTTPUtils(Context context) {
        mContext = context;
    }

    private Cache getCache() {
        String absolutePath = mContext.getCacheDir().getAbsolutePath();

        File httpCacheDirectory = new File(absolutePath, "swanReaderCache");
        // 10 * 1024 * 1024 = 10,485,760 bytes, the most the response cache may hold in the
        // swanReaderCache folder.
        return new Cache(httpCacheDirectory, 10 * 1024 * 1024);
    }

    public static OKHTTPUtils getInstance(Context context) {
        if (okhttpUtils == null) {
            okhttpUtils = new OKHTTPUtils(context);
        }
        return okhttpUtils;
    }

    public OkHttpClient getOkHttpClient() {
        if (mOkHttpClient == null) {

            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor("OkGo");
            loggingInterceptor.setPrintLevel(HttpLoggingInterceptor.Level.BASIC);      //log打印级别，决定了log显示的详细程度
            loggingInterceptor.setColorLevel(Level.INFO);
            // Both CLEARTEXT and MODERN_TLS are listed so plain http hosts, such as one of
            // RetrofitUtil's base URLs, are allowed alongside https. HttpCacheInterceptor and the
            // logging interceptor are application interceptors run in the order added, while
            // Stetho is a network interceptor and only sees requests that actually go out to the
            // network.
            mOkHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(DEFAULT_CONNECT_TIMEOUT, TimeUnit.SECONDS)
                    .readTimeout(DEFAULT_READ_TIMEOUT, TimeUnit.SECONDS)
                    .writeTimeout(DEFAULT_WRITE_TIMEOUT, TimeUnit.SECONDS)
                    .retryOnConnectionFailure(true)
                    .connectionSpecs(Arrays.asList(ConnectionSpec.CLEARTEXT, ConnectionSpec.MODERN_TLS))
                    .cache(getCache())
                    .addInterceptor(new HttpCacheInterceptor(mContext))
                    //添加okhttpstetho监听
                    .addNetworkInterceptor(new StethoInterceptor())
                    .addInterceptor(loggingInterceptor)
                    .build();


        }
        return mOkHttpClient;
    }
}
