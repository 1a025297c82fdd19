/*
 * Holds one callback and sends every load for a user id through ApiClient, so all results reach
 * that same callback.
 */
package unnamed;

import com.quateto.shenguanji.bean.UserWalletBean;

/**
 * Loads the user's wallet (Users/info).
 */
public class WalletPresenter {
    private final DataCallback<UserWalletBean> callback;

    public WalletPresenter(DataCallback<UserWalletBean> callback) {
        this.callback = callback;
    }

    public void load(String userId) {
        ApiClient.enqueue(ApiClient.service().getUserInfo(ApiClient.header(),
                ApiClient.form("user_id", userId)), callback);
    }
}
