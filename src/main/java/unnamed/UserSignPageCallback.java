/*
 * Adapts ReportClient's callback for the sign page request to a DataCallback, forwarding results
 * and errors only when a callback was supplied.
 */
package unnamed;

import com.quateto.shenguanji.bean.UserSignPageBean;

public class UserSignPageCallback implements ReportClient.ReportCallback<UserSignPageBean> {
    public UserSignPageCallback(DataCallback<UserSignPageBean> dataCallback) {
        this.callback = dataCallback;
        this.request = new ReportClient();
    }

    /**
     * The flag is not forwarded. onFail takes the message first, then the code.
     */
    public void onError(boolean flag, int code, String message) {
        if (this.callback != null) {
            this.callback.onFail(message, code);
        }
    }

    /**
     * Only the bean and the code are forwarded; the message is dropped.
     */
    public void onSuccess(UserSignPageBean bean, int code, String message) {
        if (this.callback != null) {
            this.callback.onSuccess(bean, code);
        }
    }

    /**
     * Passes this object as the ReportClient callback, so the outcome arrives through onSuccess or
     * onError.
     */
    public void requestSignPage(String url) {
        if (this.request != null) {
            this.request.fetchSignPage(url, this);
        }
    }


    private DataCallback<UserSignPageBean> callback;
    private ReportClient request;
}
