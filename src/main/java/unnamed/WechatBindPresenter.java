/*
 * Sends the WeChat profile fields as a form for the user, with sex turned into a string, and maps
 * the report callback onto the two methods of the bind callback.
 */
package unnamed;

import com.quateto.shenguanji.bean.WechatBean;

import retrofit2.Call;

/**
 * Binds the WeChat account read from WeChat's API to the user (Users/bindWx).
 */
public class WechatBindPresenter {
    private final WechatBindCallback callback;

    public WechatBindPresenter(WechatBindCallback callback) {
        this.callback = callback;
    }

    @SuppressWarnings("unchecked")
    public void bind(String userId, WechatBean bean) {
        Call call = ApiClient.service().bindWx(ApiClient.header(), ApiClient.form("user_id", userId,
                "openid", bean.getOpenid(), "nickname", bean.getNickname(),
                "headimgurl", bean.getHeadimgurl(), "unionid", bean.getUnionid(),
                "sex", String.valueOf(bean.getSex())));
        ApiClient.enqueue(call, new ReportClient.ReportCallback<Object>() {
            @Override
            public void onSuccess(Object data, int code, String message) {
                callback.onResult(code, message);
            }

            @Override
            public void onError(boolean networkError, int code, String message) {
                // A network error means no server reply, so only onError gets the message; a
                // server refusal still carries a code and goes to onResult, just as a success
                // does.
                if (networkError) {
                    callback.onError(message);
                } else {
                    callback.onResult(code, message);
                }
            }
        });
    }
}
