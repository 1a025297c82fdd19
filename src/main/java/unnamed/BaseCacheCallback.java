package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.cache.CacheEntity;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.io.IOException;

import okhttp3.Call;

/**
 * Runs a request once through OkHttp and hands its result to onSuccess or onError; subclasses
 * decide how the cached entry and the results reach the callback.
 */
public abstract class BaseCacheCallback<T> {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    protected Request<T, ? extends Request> request;
    protected CacheResponse<T> callback;
    protected Call call;

    public BaseCacheCallback(Request<T, ? extends Request> request) {
        this.request = request;
    }

    public abstract void onSuccess(Response<T> response);

    public abstract void onError(Response<T> response);

    /**
     * Starts the request, handing the cached entry (may be null) and the results to cacheResponse.
     */
    public abstract void onCacheSuccess(CacheEntity<T> cacheEntity, CacheResponse<T> cacheResponse);

    protected void runOnMainThread(Runnable runnable) {
        MAIN.post(runnable);
    }

    /**
     * Makes the network call; it can be made once.
     */
    protected synchronized Call parseNetworkResponse() throws Throwable {
        if (call != null) {
            throw new IllegalStateException("Already executed");
        }
        call = request.getRawCall();
        return call;
    }

    /**
     * Sends the call; a failure or an unsuccessful HTTP code goes to onError.
     */
    protected void finishRequest() {
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                onError(Response.<T>error(false, c, null, e));
            }

            @Override
            public void onResponse(Call c, okhttp3.Response response) {
                T body;
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    body = request.convertResponse(response);
                } catch (Throwable t) {
                    onError(Response.<T>error(false, c, response, t));
                    return;
                } finally {
                    response.close();
                }
                onSuccess(Response.success(false, body, c, response));
            }
        });
    }
}
