// Stand-in for Umeng one-tap phone verification (com.umeng.umverify.UMVerifyHelper): no carrier is
// reachable here, so it hands over a token unless told to fail.
package com.umeng.umverify;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.umverify.listener.UMTokenResultListener;
import com.umeng.umverify.view.UMAuthUIConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * getLoginToken answers on the main looper as the SDK does: first 600001 (auth page shown), then
 * 600000 with a token, which the backend stand-in accepts in Users/umengVerify.
 * After setFailCode(code) it answers onTokenFailed with that code instead (700000: the user closed
 * the page). Without setAuthSDKInfo it fails with 600017, as the SDK does on a missing key.
 */
public class UMVerifyHelper {

    public static final String CODE_TOKEN = "600000";
    public static final String CODE_PAGE_SHOWN = "600001";
    public static final String CODE_KEY_MISSING = "600017";

    private static UMVerifyHelper instance;
    private static String failCode;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private UMTokenResultListener listener;
    private String sdkInfo;
    private UMAuthUIConfig uiConfig;

    public static synchronized UMVerifyHelper getInstance(Context context, UMTokenResultListener listener) {
        if (instance == null) {
            instance = new UMVerifyHelper();
        }
        instance.listener = listener;
        return instance;
    }

    /** Makes the following getLoginToken calls fail with this code; null makes them succeed. */
    public static void setFailCode(String code) {
        failCode = code;
    }

    public void setAuthSDKInfo(String info) {
        sdkInfo = info;
    }

    public void setAuthListener(UMTokenResultListener l) {
        listener = l;
    }

    public void setAuthUIConfig(UMAuthUIConfig config) {
        uiConfig = config;
    }

    /** The auth page's set look (tests). */
    public UMAuthUIConfig getAuthUIConfig() {
        return uiConfig;
    }

    public void getLoginToken(Context context, int timeout) {
        if (sdkInfo == null || sdkInfo.isEmpty()) {
            post(false, ret(CODE_KEY_MISSING, "密钥解析失败", null));
        } else if (failCode != null) {
            post(false, ret(failCode, "获取token失败", null));
        } else {
            post(true, ret(CODE_PAGE_SHOWN, "唤起授权页成功", null));
            post(true, ret(CODE_TOKEN, "获取token成功", "umverify:" + System.currentTimeMillis()));
        }
    }

    /** Closes the auth page; the stand-in draws none. */
    public void quitLoginPage() {
    }

    private void post(final boolean success, final String json) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                UMTokenResultListener l = listener;
                if (l == null) {
                    return;
                }
                if (success) {
                    l.onTokenSuccess(json);
                } else {
                    l.onTokenFailed(json);
                }
            }
        });
    }

    private static String ret(String code, String msg, String token) {
        try {
            JSONObject o = new JSONObject();
            o.put("code", code);
            o.put("msg", msg);
            if (token != null) {
                o.put("token", token);
            }
            return o.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
