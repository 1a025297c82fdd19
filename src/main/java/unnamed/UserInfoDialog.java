/*
 * Reuses the confirm dialog's layout and views and passes the account text through the fragment
 * arguments, which survive recreation. initView lets the parent build the view first, then
 * overwrites its message and the OK button's text.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;

/**
 * Shows the logged-in user's name; the button leads on to deleting the account (confirm).
 */
public class UserInfoDialog extends HomeConfirmDialog {

    public static UserInfoDialog newInstance() {
        return new UserInfoDialog();
    }

    public void showDialog(FragmentManager manager, String userInfo, String tag) {
        Bundle args = new Bundle();
        args.putString("userInfo", userInfo);
        setArguments(args);
        show(manager, tag);
    }

    @Override
    protected void initView(View contentView) {
        super.initView(contentView);
        textView.setText("当前账号：" + getArguments().getString("userInfo", ""));
        okView.setText("注销账号");
    }
}
