/*
 * Builds a JavaScript-enabled WebView in code, exposes this activity to the page, and waits for
 * the page's callback. That callback switches to the main thread and asks the server for the rain
 * reward, then shows it in a dialog or toasts the error. The page finishes at once on failure, and
 * on success once the dialog is closed.
 */
package com.quateto.shenguanji.activity;

import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.FragmentActivity;

import com.quateto.shenguanji.bean.RedPackageBean;
import com.quateto.utils.ToastUtils;
import com.quateto.utils.UserInfoHolder;

import unnamed.ApiClient;
import unnamed.DataCallback;
import unnamed.OnClosedCallback;
import unnamed.RedPackageDialog;

/**
 * The red-rain page: the web page given as extra "url". When the page's rain ends it calls
 * window.hby.rainEnd(); the rain's red packet (rainred) is then shown, and closing it closes
 * the page.
 */
public class HbyActivity extends FragmentActivity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        // Registering this activity under the name hby lets the page call window.hby.rainEnd();
        // only methods marked @JavascriptInterface are reachable from the page.
        webView.addJavascriptInterface(this, "hby");
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    /** Called by the page (on a background thread) when the rain is over. */
    @JavascriptInterface
    public void rainEnd() {
        // The request's callbacks show a dialog fragment and finish the activity, so the work is
        // started from the main thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                requestRainRed();
            }
        });
    }

    void requestRainRed() {
        ApiClient.enqueue(ApiClient.service().getRainRed(ApiClient.header(),
                ApiClient.form("user_id", UserInfoHolder.getInstance().getUserId())), new DataCallback<RedPackageBean>() {
            @Override
            public void onSuccess(RedPackageBean data, int code) {
                // The reply can arrive after the user has left; showing a dialog on a finishing
                // activity would fail, so it is dropped.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                RedPackageDialog dialog = RedPackageDialog.newInstance();
                dialog.setListener(new OnClosedCallback() {
                    @Override
                    public void onClosed() {
                        finish();
                    }
                });
                dialog.showDialog(getSupportFragmentManager(), "RedPackageDialog", data);
            }

            @Override
            public void onFail(String msg, int code) {
                ToastUtils.show(msg);
                // Without a reward there is nothing more for the page to do, so a failure closes
                // it.
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Destroying the WebView before the activity frees its page and its JavaScript bridge.
        webView.destroy();
        super.onDestroy();
    }
}
