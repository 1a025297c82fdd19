package com.quateto.shenguanji.activity;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.quateto.shenguanji.bean.RuleBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.AdTypeConstants;
import unnamed.OnClosedCallback;
import unnamed.PhoneVerifyEvent;
import unnamed.RuleTipDialog;
import unnamed.RulesH5Dialog;
import unnamed.WechatAuthEvent;
import unnamed.WechatBindController;
import unnamed.WithdrawListener;

/**
 * The wallet screen. WechatBindController builds its view and runs its requests; this screen hands
 * it the WeChat auth and phone verification answers meant for the wallet, and shows the rules page
 * and a failed transfer's reason.
 */
public class UserWalletActivity extends FragmentActivity implements WithdrawListener {

    /** Users/umengVerify's "verified" code, which the controller acts on. */
    private static final int CODE_VERIFIED = 211;

    private WechatBindController controller;
    private RuleTipDialog ruleTipDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        controller = new WechatBindController(this, this);
        controller.onCreate(savedInstanceState);
        setContentView(controller.getContentView());
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /** WeChat granted the wallet's bind request: fetch the user info and bind it. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWechatAuthEvent(WechatAuthEvent event) {
        if (TextUtils.isEmpty(event.getCode())
                || !TextUtils.equals(event.getState(), AdTypeConstants.WECHAT_BIND + "")) {
            return;
        }
        controller.loadWechatInfo(event.getCode());
    }

    /** The phone was verified by SMS from this screen: the withdraw goes on. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPhoneVerifyEvent(PhoneVerifyEvent event) {
        if (event.getType() == AdTypeConstants.MESSAGE_AUTH) {
            controller.onSuccess(event, CODE_VERIFIED);
        }
    }

    @Override
    public void openUrl(String url) {
        RulesH5Dialog.newInstance().showDialog(getSupportFragmentManager(), url, "RulesH5Dialog");
    }

    /** Shows the reason; closing it retries the withdraw (the controller's onDestroy is WalletView.reload). */
    @Override
    public void showError(RuleBean bean) {
        if (ruleTipDialog == null) {
            ruleTipDialog = RuleTipDialog.newInstance();
        }
        if (!ruleTipDialog.isShowing()) {
            ruleTipDialog.show(getSupportFragmentManager(), "RuleTipDialog", bean);
        }
        ruleTipDialog.setOnClosedCallback(new OnClosedCallback() {
            @Override
            public void onClosed() {
                controller.onDestroy();
            }
        });
    }
}
