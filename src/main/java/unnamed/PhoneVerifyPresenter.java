package unnamed;

import retrofit2.Call;

/**
 * Has the server check a one-tap phone verification token (Users/umengVerify). Code 211 means
 * verified and goes to onSuccess like 200; other codes go to onFail.
 */
public class PhoneVerifyPresenter {
    private final DataCallback<Object> callback;

    @SuppressWarnings("unchecked")
    public PhoneVerifyPresenter(DataCallback callback) {
        this.callback = callback;
    }

    @SuppressWarnings("unchecked")
    public void verify(String userId, String token) {
        Call call = ApiClient.service().verifyUmeng(ApiClient.header(),
                ApiClient.form("user_id", userId, "token", token));
        ApiClient.enqueue(call, new ReportClient.ReportCallback<Object>() {
            @Override
            public void onSuccess(Object data, int code, String message) {
                callback.onSuccess(data, code);
            }

            @Override
            public void onError(boolean networkError, int code, String message) {
                if (code == 211) {
                    callback.onSuccess(null, code);
                } else {
                    callback.onFail(message, code);
                }
            }
        });
    }
}
