package unnamed;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

/**
 * Receives a cached request's results on the main thread: onStart, then the cached result (if
 * any), then the network result, then onFinish.
 */
public interface CacheResponse<T> {
    void onStart(Request<T, ? extends Request> request);

    void onCacheHit(Response<T> response);

    void onSuccess(Response<T> response);

    void onError(Response<T> response);

    void onFinish();
}
