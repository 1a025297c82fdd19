// Stand-in for OkGo's com.lzy.okgo.request.base.Request (not served by a registry): a GET of a URL
// through OkHttp whose response a subclass turns into T.
package com.lzy.okgo.request.base;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public abstract class Request<T, R extends Request> {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final String url;

    public Request(String url) {
        this.url = url;
    }

    /**
     * A new call for this request; throws IllegalArgumentException for a malformed URL.
     */
    public Call getRawCall() {
        return CLIENT.newCall(new okhttp3.Request.Builder().url(url).build());
    }

    /**
     * Turns a successful response into the result.
     */
    public abstract T convertResponse(okhttp3.Response response) throws Throwable;
}
