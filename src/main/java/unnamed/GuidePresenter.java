package unnamed;

import com.quateto.shenguanji.bean.GuideBean;

/**
 * Reads ("get") or marks done ("update") one step of the new-user guide (checkguide).
 */
public class GuidePresenter {
    private final DataCallback<GuideBean> callback;

    public GuidePresenter(DataCallback<GuideBean> callback) {
        this.callback = callback;
    }

    public void fetch(String userId, String action, String type) {
        ApiClient.enqueue(ApiClient.service().checkGuide(ApiClient.header(),
                ApiClient.form("user_id", userId, "action", action, "type", type)), callback);
    }
}
