package unnamed;

import android.view.View;

/**
 * Asks the user to log in with WeChat; the button confirms, close cancels.
 */
public class BindWxDialog extends HomeConfirmDialog {

    public static BindWxDialog newInstance() {
        return new BindWxDialog();
    }

    @Override
    protected void initView(View contentView) {
        super.initView(contentView);
        textView.setText("绑定微信，红包提现秒到账");
        okView.setText("微信一键登录");
    }
}
