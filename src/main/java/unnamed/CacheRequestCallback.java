/*
 * Relays okgo request results to the stored callback through runOnMainThread, pairing each
 * onSuccess or onError with onFinish. On a cache success it first points all later calls at the
 * supplied cacheResponse. It then starts that callback, parses the network response, reports a hit
 * when a cache entry exists, and finishes the request.
 */
package unnamed;

import com.lzy.okgo.cache.CacheEntity;
import com.lzy.okgo.request.base.Request;

public class CacheRequestCallback<T> extends BaseCacheCallback<T> {
    public CacheRequestCallback(Request<T, ? extends Request> request) {
        super(request);
    }

    @Override
    public void onSuccess(final com.lzy.okgo.model.Response<T> response) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // onFinish runs right after onSuccess in the same runnable, so the callback always
                // sees them in that order.
                callback.onSuccess(response);
                callback.onFinish();
            }
        });
    }

    @Override
    public void onError(final com.lzy.okgo.model.Response<T> response) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                callback.onError(response);
                callback.onFinish();
            }
        });
    }

    /**
     * Swaps callback for cacheResponse before posting, so every later call goes to it. A failure
     * to make the call goes out through onError and returns before onCacheHit or finishRequest.
     */
    @Override
    public void onCacheSuccess(final CacheEntity<T> cacheEntity, final CacheResponse<T> cacheResponse) {
        callback = cacheResponse;
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                callback.onStart(request);
                try {
                    parseNetworkResponse();
                } catch (Throwable t) {
                    // The error response is built with false as its first argument, and the cache
                    // hit below with true.
                    callback.onError(com.lzy.okgo.model.Response.<T>error(false, call, null, t));
                    return;
                }
                if (cacheEntity != null) {
                    callback.onCacheHit(com.lzy.okgo.model.Response.success(true, cacheEntity.getData(), call, null));
                }
                finishRequest();
            }
        });
    }
}
