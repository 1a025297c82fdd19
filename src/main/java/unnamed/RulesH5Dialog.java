package unnamed;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.FragmentManager;

import com.quateto.base.BaseDialogFragment;
import com.quateto.shenguanji.R;

/**
 * Shows a web page (the stamina rules) in a dialog. Both buttons close it.
 */
public class RulesH5Dialog extends BaseDialogFragment implements View.OnClickListener {

    public static RulesH5Dialog newInstance() {
        return new RulesH5Dialog();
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
        dismissAllowingStateLoss();
    }
}
