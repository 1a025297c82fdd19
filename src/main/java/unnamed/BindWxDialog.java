package unnamed;

import android.view.View;

/**
 * Asks the user to log in with WeChat; the button confirms, close cancels.
 */
public class BindWxDialog extends HomeConfirmDialog {

    private ConfirmListener listener;

    public static BindWxDialog newInstance() {
        return new BindWxDialog();
    }

    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    protected void initView(View contentView) {
        super.initView(contentView);
        textView.setText("绑定微信，红包提现秒到账");
        okView.setText("微信一键登录");
    }

    @Override
    protected void onOk() {
        if (listener != null) {
            listener.onConfirm();
        }
    }

    @Override
    protected void onClose() {
        if (listener != null) {
            listener.onCancel();
        }
    }
}
