/*
 * Loads the URL passed through showDialog's arguments into a WebView inside a dialog. The ok
 * button dismisses the dialog and calls onConfirm, and the close button dismisses it and calls
 * onCancel. Cancelling the dialog also calls onCancel.
 */
package unnamed;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.quateto.base.BaseDialogFragment;
import com.quateto.shenguanji.R;

/**
 * Shows a web page (the stamina rules) in a dialog. Both buttons close it and tell the listener,
 * if one is set, which was tapped.
 */
public class RulesH5Dialog extends BaseDialogFragment implements View.OnClickListener {

    private ConfirmListener listener;

    public static RulesH5Dialog newInstance() {
        return new RulesH5Dialog();
    }

    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }

    public void showDialog(FragmentManager manager, String url, String tag) {
        Bundle args = new Bundle();
        args.putString("url", url);
        setArguments(args);
        show(manager, tag);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_home_web;
    }

    @Override
    protected void initView(View contentView) {
        WebView webView = contentView.findViewById(R.id.web_view);
        // Setting a WebViewClient keeps link navigation inside this WebView instead of handing it
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getArguments().getString("url", ""));
        contentView.findViewById(R.id.dialog_ok).setOnClickListener(this);
        contentView.findViewById(R.id.dialog_close).setOnClickListener(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View v) {
        // A dismissal started here does not pass through onCancel, so each button tap reaches the
        // listener once, either as onConfirm for the ok button or as onCancel for the other.
        dismissAllowingStateLoss();
        if (listener == null) {
            return;
        }
        if (v.getId() == R.id.dialog_ok) {
            listener.onConfirm();
        } else {
            listener.onCancel();
        }
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        if (listener != null) {
            listener.onCancel();
        }
    }
}
