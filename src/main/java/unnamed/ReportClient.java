package unnamed;

import com.quateto.shenguanji.bean.UserSignPageBean;

import retrofit2.Call;

/**
 * Server calls whose callers want the reply's message too: ad reports, the new-user red packet
 * and the sign-in page.
 */
public class ReportClient {

    /**
     * A server reply with code 200 goes to onSuccess; any other code, or no reply
     * (networkError true), to onError. Runs on the main thread.
     */
    public interface ReportCallback<T> {
        void onSuccess(T data, int code, String message);

        void onError(boolean networkError, int code, String message);
    }

    /** Reports an ad event (Users/advert). */
    @SuppressWarnings("unchecked")
    public void send(String userId, String aid, String bigType, String smallType, String eventType,
                     String btnType, String moduleType, String adOrigin, ReportCallback callback,
                     String adSourcePrice) {
        Call call = ApiClient.service().getAdvert(ApiClient.header(), ApiClient.form(
                "user_id", userId, "aid", aid, "big_type", bigType, "small_type", smallType,
                "event_type", eventType, "btn_type", btnType, "module_type", moduleType,
                "ad_origin", adOrigin, "adsource_price", adSourcePrice));
        ApiClient.enqueue(call, (ReportCallback<Object>) callback);
    }

    /** Asks for the new-user red packet (Users/nuserRed); data is untyped JSON. */
    @SuppressWarnings("unchecked")
    public void requestRed(String userId, ReportCallback callback) {
        Call call = ApiClient.service().getNewUserRed(ApiClient.header(), ApiClient.form("user_id", userId));
        ApiClient.enqueue(call, (ReportCallback<Object>) callback);
    }

    /** Loads the sign-in page (Users/signPage) of the user. */
    public void fetchSignPage(String userId, ReportCallback<UserSignPageBean> callback) {
        ApiClient.enqueue(ApiClient.service().getSignPage(ApiClient.header(),
                ApiClient.form("user_id", userId)), callback);
    }
}
