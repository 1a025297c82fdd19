package com.quateto.shenguanji.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

import unnamed.WechatAuthEvent;

/**
 * WeChat's callback screen: WeChat starts it with the answer to an auth request. A granted auth is
 * posted as a WechatAuthEvent with the code and the request's state (its "wechat_sdk_bind_"
 * prefix removed, leaving the asking screen's position); then the screen closes.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String STATE_PREFIX = "wechat_sdk_bind_";

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            SendAuth.Resp auth = (SendAuth.Resp) resp;
            String state = auth.state;
            if (state != null && state.startsWith(STATE_PREFIX)) {
                state = state.substring(STATE_PREFIX.length());
            }
            EventBus.getDefault().post(new WechatAuthEvent(auth.code, state));
        }
        finish();
    }
}
