/*
 * Connects a WalletView to the WeChat SDK and to presenters for binding, phone verification,
 * withdrawal and wallet loading, all for the user id read once at construction. Binding runs in
 * order: startWechatLogin sends the auth request, the host later passes the returned code to
 * loadWechatInfo, that result goes to bindWechat, and the bind result updates the view. Withdraw
 * and wallet presenters are made on first use and reused. The controller is itself the
 * DataCallback given to the view and to the phone verify presenter, so its onSuccess and onFail
 * carry their results.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.quateto.AppApplication;
import com.quateto.shenguanji.bean.UserWalletBean;
import com.quateto.shenguanji.bean.UserWithdrawResultBean;
import com.quateto.shenguanji.bean.WechatBean;
import com.quateto.utils.UserInfoHolder;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信绑定控制层。
 *
 * <p>负责：
 * - 发起微信授权
 * - 加载微信信息并绑定
 * - 提现、钱包加载
 * - 更新 WalletView 状态
 */
public class WechatBindController implements DataCallback<Object> {

    private final Activity activity;

    private IWXAPI wxApi;
    /**
     * Read once in the constructor; every request here uses this value even if the stored user
     * changes later.
     */
    private final String userId;

    private final PhoneVerifyPresenter phoneVerifyPresenter;
    private WithdrawPresenter withdrawPresenter;
    private WalletPresenter walletPresenter;

    private final WalletView view;

    public WechatBindController(Activity activity, WithdrawListener listener) {
        this.activity = activity;
        userId = UserInfoHolder.getInstance().getUserId();
        view = new WalletView(activity, this, listener);
        phoneVerifyPresenter = new PhoneVerifyPresenter(this);
    }

    /**
     * Only code 200 counts as bound and passes the WeChat data to the view; any other code, and
     * onError, both report a failed bind.
     */
    private void bindWechat(WechatBean data) {
        new WechatBindPresenter(new WechatBindCallback() {
            @Override
            public void onError(String error) {
                if (view != null) {
                    view.onBindFailed();
                }
            }

            @Override
            public void onResult(int code, String msg) {
                if (code == 200) {
                    if (view != null) {
                        view.onWechatBound(data);
                    }
                } else {
                    if (view != null) {
                        view.onBindFailed();
                    }
                }
            }
        }).bind(userId, data);
    }

    private void initWxApi() {
        wxApi = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID", false);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
    }

    /**
     * 发起微信授权
     */
    public void startWechatLogin() {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // The state appends WECHAT_BIND to a fixed prefix and is echoed back with the auth
        // response.
        req.state = "wechat_sdk_bind_" + AdTypeConstants.WECHAT_BIND;
        // The API is created and registered only on the first login request.
        if (wxApi == null) {
            initWxApi();
        }
        wxApi.sendReq(req);
        // Sets the application's skip splash flag after the request has been sent.
        AppApplication.getInstance().setSkipSplash(true);
    }

    public void onCreate(Bundle savedInstanceState) {
        if (view != null) {
            view.onCreateView(savedInstanceState);
        }
    }

    public void onSuccess(Object result, int resultCode) {
        // Only result code 211 is acted on, marking the phone as verified; other codes are
        // ignored.
        if (resultCode == 211) {
            if (view != null) {
                view.onPhoneVerified();
            }
        }
    }

    /**
     * 获取微信用户信息
     *
     * @param code 微信授权返回的 code
     */
    public void loadWechatInfo(String code) {
        new WechatInfoPresenter(new WechatInfoCallback() {
            @Override
            public void onSuccess(WechatBean bean) {
                bindWechat(bean);
            }
        }).loadInfo(code);
    }

    public void withdraw(String key) {
        // Built once and reused, so its callback keeps updating the same view on later
        // withdrawals.
        if (withdrawPresenter == null) {
            withdrawPresenter = new WithdrawPresenter(new DataCallback<UserWithdrawResultBean>() {
                @Override
                public void onSuccess(UserWithdrawResultBean bean, int code) {
                    if (view != null) {
                        view.onWithdrawSuccess(bean);
                    }
                }

                @Override
                public void onFail(String message, int code) {
                    if (view != null) {
                        view.onRequestError(code, message);
                    }
                }
            });
        }
        withdrawPresenter.withdraw(userId, key);
    }

    public void onDestroy() {
        if (view != null) {
            view.reload();
        }
    }

    /**
     * Failures from the phone verify presenter, or from any other holder of this callback, go to
     * onLoadFailed with the error and the code.
     */
    public void onFail(String error, int code) {
        if (view != null) {
            view.onLoadFailed(error, code);
        }
    }

    public View getContentView() {
        if (view != null) {
            return view.getView();
        }
        return null;
    }

    public void verifyToken(String token) {
        if (phoneVerifyPresenter != null) {
            phoneVerifyPresenter.verify(userId, token);
        }
    }

    public void loadWallet() {
        // Same lazy pattern as withdraw: one presenter per controller, with errors sent to
        // onRequestError, code first.
        if (walletPresenter == null) {
            walletPresenter = new WalletPresenter(new DataCallback<UserWalletBean>() {
                @Override
                public void onSuccess(UserWalletBean data, int type) {
                    if (view != null) {
                        view.onWalletLoaded(data);
                    }
                }

                @Override
                public void onFail(String error, int type) {
                    if (view != null) {
                        view.onRequestError(type, error);
                    }
                }
            });
        }
        walletPresenter.load(userId);
    }
}
