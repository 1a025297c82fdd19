package unnamed;

import com.quateto.shenguanji.bean.UserWithdrawResultBean;

/**
 * Submits a withdraw (Users/withdraw). A refusal comes back through onFail with the server's
 * code, e.g. 11004 when the user already withdrew today.
 */
public class WithdrawPresenter {
    private final DataCallback<UserWithdrawResultBean> callback;

    public WithdrawPresenter(DataCallback<UserWithdrawResultBean> callback) {
        this.callback = callback;
    }

    public void withdraw(String userId, String withdrawId) {
        ApiClient.enqueue(ApiClient.service().withdraw(ApiClient.header(),
                ApiClient.form("user_id", userId, "withdraw_id", withdrawId)), callback);
    }
}
