package unnamed;

import com.quateto.shenguanji.bean.GoldBean;

/**
 * Doubles a reward (Users/wgold). Every server reply goes to onSuccess with its code; on a code
 * other than 200 the bean's msg carries the server's message. No reply goes to onFail.
 */
public class GoldRequest {
    private final DataCallback<GoldBean> callback;

    public GoldRequest(DataCallback<GoldBean> callback) {
        this.callback = callback;
    }

    public void request(String userId, String did, String taskId) {
        ApiClient.enqueue(ApiClient.service().getGold(ApiClient.header(),
                ApiClient.form("user_id", userId, "did", did, "task_id", taskId)),
                new ReportClient.ReportCallback<GoldBean>() {
                    @Override
                    public void onSuccess(GoldBean data, int code, String message) {
                        callback.onSuccess(data != null ? data : new GoldBean(), code);
                    }

                    @Override
                    public void onError(boolean networkError, int code, String message) {
                        if (networkError) {
                            callback.onFail(message, code);
                            return;
                        }
                        GoldBean bean = new GoldBean();
                        bean.setMsg(message);
                        callback.onSuccess(bean, code);
                    }
                });
    }
}
