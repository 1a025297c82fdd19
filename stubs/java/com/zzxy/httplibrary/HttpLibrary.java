// Stand-in for com.zzxy.httplibrary.HttpLibrary (the maker's HTTP library, not served): hands on to Retrofit, OkHttp and Gson.
package com.zzxy.httplibrary;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds one OkHttp client and one Retrofit for the app's base URL. Retrofit callbacks run on the
 * main thread.
 */
public class HttpLibrary {

    private static OkHttpClient client;
    private static Retrofit retrofit;

    /**
     * @param baseUrl ends with "/"
     * @param debug   unused; kept for the caller's signature
     */
    public static synchronized void init(Context context, String baseUrl, boolean debug) {
        client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .build();
        retrofit = build(baseUrl);
    }

    /** The app's Retrofit; init must have run. */
    public static synchronized Retrofit getRetrofit() {
        if (retrofit == null) {
            throw new IllegalStateException("HttpLibrary.init has not run");
        }
        return retrofit;
    }

    /** A Retrofit service for the app's base URL. */
    public static <T> T getService(Class<T> service) {
        return getRetrofit().create(service);
    }

    /** A Retrofit service for another base URL, sharing the client. */
    public static <T> T create(String baseUrl, Class<T> service) {
        getRetrofit();
        return build(baseUrl).create(service);
    }

    private static Retrofit build(String baseUrl) {
        final Handler main = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable r) {
                        main.post(r);
                    }
                })
                .build();
    }
}
