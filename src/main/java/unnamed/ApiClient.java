package unnamed;

import com.quateto.utils.UserInfoHolder;
import com.zzxy.httplibrary.HttpLibrary;
import com.zzxy.httplibrary.QdResponse;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shared plumbing of the app's server calls: the ApiService, the HEADER value, form maps, and
 * handing replies to callbacks. Callbacks run on the main thread (HttpLibrary's callback
 * executor).
 */
public class ApiClient {

    /** Code passed to callbacks when no server reply came (network, HTTP or parse error). */
    public static final int NET_ERROR = -1;
    public static final String NET_ERROR_MSG = "网络错误，请稍后重试";

    public static ApiService service() {
        return HttpLibrary.getService(ApiService.class);
    }

    /** The HEADER header: the loaded user's id; Retrofit leaves the header out while it is null. */
    public static String header() {
        return UserInfoHolder.getInstance().getUserId();
    }

    /** Form fields from key, value pairs; a null value is sent as "". */
    public static Map<String, String> form(String... pairs) {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            map.put(pairs[i], pairs[i + 1] == null ? "" : pairs[i + 1]);
        }
        return map;
    }

    /**
     * Code 200 goes to onSuccess(data, code, message), any other code to
     * onError(false, code, message), no reply to onError(true, NET_ERROR, message).
     */
    public static <T> void enqueue(Call<QdResponse<T>> call, final ReportClient.ReportCallback<T> callback) {
        call.enqueue(new Callback<QdResponse<T>>() {
            @Override
            public void onResponse(Call<QdResponse<T>> call, Response<QdResponse<T>> response) {
                QdResponse<T> body = response.body();
                if (body == null) {
                    Logger.e("ApiClient", call.request().url() + " HTTP " + response.code());
                    callback.onError(true, NET_ERROR, NET_ERROR_MSG);
                } else if (body.getCode() == 200) {
                    callback.onSuccess(body.getData(), body.getCode(), body.getMessage());
                } else {
                    callback.onError(false, body.getCode(), body.getMessage());
                }
            }

            @Override
            public void onFailure(Call<QdResponse<T>> call, Throwable t) {
                Logger.e("ApiClient", call.request().url() + " " + t);
                callback.onError(true, NET_ERROR, NET_ERROR_MSG);
            }
        });
    }

    /** As above, for a DataCallback: onSuccess(data, code) or onFail(message, code). */
    public static <T> void enqueue(Call<QdResponse<T>> call, final DataCallback<T> callback) {
        enqueue(call, new ReportClient.ReportCallback<T>() {
            @Override
            public void onSuccess(T data, int code, String message) {
                callback.onSuccess(data, code);
            }

            @Override
            public void onError(boolean networkError, int code, String message) {
                callback.onFail(message, code);
            }
        });
    }
}
