/*
 * Shows the amount of a paid red packet and the balance after it, both read from the dialog
 * arguments. The confirm and close actions both go to the listener set by setListener.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.quateto.shenguanji.bean.RedPackageBean;

/**
 * Shows a red packet the server paid out; either button closes it and tells the listener.
 */
public class RedPackageDialog extends HomeConfirmDialog {

    private OnClosedCallback closedCallback;

    public static RedPackageDialog newInstance() {
        return new RedPackageDialog();
    }

    public void setListener(OnClosedCallback listener) {
        this.closedCallback = listener;
    }

    public void showDialog(FragmentManager manager, String tag, RedPackageBean bean) {
        Bundle args = new Bundle();
        // A null bean stores 0 for both amounts, so the text reads 0.0元 instead of failing.
        args.putDouble("red", bean == null ? 0 : bean.getRed());
        args.putDouble("money", bean == null ? 0 : bean.getMoney());
        setArguments(args);
        show(manager, tag);
    }

    @Override
    protected void initView(View contentView) {
        super.initView(contentView);
        textView.setText("恭喜获得现金红包\n" + getArguments().getDouble("red") + "元\n当前余额"
                + getArguments().getDouble("money") + "元");
        okView.setText("开心收下");
    }

    @Override
    protected void onOk() {
        // Confirming does the same as closing, so the listener cannot tell which button was used.
        onClose();
    }

    @Override
    protected void onClose() {
        if (closedCallback != null) {
            closedCallback.onClosed();
        }
    }
}
