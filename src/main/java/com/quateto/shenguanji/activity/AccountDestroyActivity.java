/*
 * Shows a web page and turns the layout's OK button into the delete button, while the close button
 * just finishes. Tapping delete opens a confirm dialog, and its onConfirm sends the delete
 * request. On success the whole task is wiped and a fresh launch starts; on failure the server's
 * message is toasted and the page stays open.
 */
package com.quateto.shenguanji.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.quateto.shenguanji.R;
import com.quateto.utils.ToastUtils;
import com.quateto.utils.UserInfoHolder;

import unnamed.AccountDestroyDialog;
import unnamed.ApiClient;
import unnamed.ConfirmListener;
import unnamed.DataCallback;

import retrofit2.Call;

/**
 * The account page (extra "url") with the delete-account button. Once AccountDestroyDialog is
 * confirmed the account is deleted (Users/clearUser) and the app starts over from the splash.
 */
public class AccountDestroyActivity extends FragmentActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The home web dialog layout is reused as a full screen, so web_view, dialog_ok and
        // dialog_close are the ids the rest of onCreate looks up.
        setContentView(R.layout.dialog_home_web);
        WebView webView = findViewById(R.id.web_view);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
        TextView destroyButton = findViewById(R.id.dialog_ok);
        destroyButton.setText("注销账号");
        destroyButton.setOnClickListener(this);
        findViewById(R.id.dialog_close).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only two views get this listener, so any click that is not close comes from the delete
        // button.
        if (v.getId() == R.id.dialog_close) {
            finish();
            return;
        }
        AccountDestroyDialog dialog = AccountDestroyDialog.newInstance();
        dialog.setListener(new ConfirmListener() {
            @Override
            public void onConfirm() {
                destroyAccount();
            }

            @Override
            public void onCancel() {
            }
        });
        dialog.show(getSupportFragmentManager(), "AccountDestroyDialog");
    }

    @SuppressWarnings("unchecked")
    private void destroyAccount() {
        Call call = ApiClient.service().clearUser(ApiClient.header(),
                ApiClient.form("user_id", UserInfoHolder.getInstance().getUserId()));
        ApiClient.enqueue(call, new DataCallback<Object>() {
            @Override
            public void onSuccess(Object data, int code) {
                ToastUtils.show("账号已注销");
                Intent intent = new Intent(AccountDestroyActivity.this, HomeSplashActivity.class);
                // NEW_TASK with CLEAR_TASK removes every activity of the task, this one included,
                // so Back cannot return to screens of the deleted account.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }

            @Override
            public void onFail(String msg, int code) {
                ToastUtils.show(msg);
            }
        });
    }
}
