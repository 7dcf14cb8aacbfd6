/*
 * Creates Retrofit proxies of APIService over the shared OkHttpClient and runs requests off the
 * main thread. getRetrofit caches one proxy for the default host, while the other two getters
 * build a new Retrofit for their own host on each call. setBaseUrl overrides all three hosts and
 * drops the cached proxy so the next getRetrofit rebuilds with the new address. The doHttpRequest
 * overloads either subscribe an Rx Observable with I/O work and main-thread delivery, or enqueue a
 * raw OkHttp Call.
 */
package com.selmeto.app.networkutils;

import android.content.Context;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.schedulers.Schedulers;

import okhttp3.Call;
import okhttp3.Callback;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class RetrofitUtil {
    private Context context;
    private APIService apiService;
    private static RetrofitUtil retrofitUtil;
    private static String baseUrl;

    /** Points all three hosts at one server (e.g. a local stand-in); null keeps the defaults. */
    public static void setBaseUrl(String url) {
        baseUrl = url;
        // Without clearing the cached proxy, getRetrofit would keep using the old host; the other
        // two getters read baseUrl on every call anyway.
        if (retrofitUtil != null) retrofitUtil.apiService = null;
    }

    private RetrofitUtil(Context context) {
        this.context = context;
    }

    /**
     * 封装请求过程
     *
     * @param observable
     * @param observer
     */
    public synchronized static void doHttpRequest(Observable observable, Observer observer) {
        // Network work and disposal run on the io scheduler while the observer's callbacks arrive
        // on the Android main thread, so they can touch views directly.
        observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public static RetrofitUtil getInstance(Context context) {
        if (retrofitUtil == null)
            retrofitUtil = new RetrofitUtil(context);
        return retrofitUtil;
    }

    public APIService getRetrofit() {

        if (apiService == null) {
            Retrofit.Builder builder = new Retrofit.Builder();
            // Retrofit tries converter factories in the order added, so String and primitive
            // bodies go to the scalars converter and every other type falls through to Gson.
            builder.addConverterFactory(ScalarsConverterFactory.create());
            builder.addConverterFactory(GsonConverterFactory.create());
            builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
            builder.client(OKHTTPUtils.getInstance(context).getOkHttpClient());
            builder.baseUrl(baseUrl != null ? baseUrl : "https://api.php.booksite.example");
            Retrofit build = builder.build();
            apiService = build.create(APIService.class);
        }

        return apiService;
    }

    public APIService getHeadUpdateRetrofit() {

        Retrofit.Builder builder = new Retrofit.Builder();
        builder.addConverterFactory(ScalarsConverterFactory.create());
        builder.addConverterFactory(GsonConverterFactory.create());
        builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        builder.client(OKHTTPUtils.getInstance(context).getOkHttpClient());
        builder.baseUrl(baseUrl != null ? baseUrl : "http://api.booksite.example");
        Retrofit build = builder.build();
        return build.create(APIService.class);
    }

    public APIService getAPPEND_URLRetrofit() {


        Retrofit.Builder builder = new Retrofit.Builder();
        builder.addConverterFactory(ScalarsConverterFactory.create());
        builder.addConverterFactory(GsonConverterFactory.create());
        builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        builder.client(OKHTTPUtils.getInstance(context).getOkHttpClient());
        builder.baseUrl(baseUrl != null ? baseUrl : "https://api.java.booksite.example");
        Retrofit build = builder.build();
        return build.create(APIService.class);
    }

    /**
     * Enqueues the call asynchronously; OkHttp invokes the callback on its own worker thread, not
     * on the main thread.
     */
    public static void doHttpRequest(Call call, Callback observer) {
        call.enqueue(observer);
    }

}
