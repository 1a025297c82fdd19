package unnamed;

import com.quateto.shenguanji.bean.WechatBean;

/**
 * Receives the WeChat user read with an auth code.
 */
public interface WechatInfoCallback {
    void onSuccess(WechatBean bean);
}
