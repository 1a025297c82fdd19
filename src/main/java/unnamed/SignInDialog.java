/*
 * Builds the sign-in dialog from the page bean given to showDialog, then sends a sign request when
 * the sign button is tapped. showDialog must set the page before the view is built, because
 * initView reads it once. A null page or a null day list gives an empty round with a zero day
 * count. The signing flag is set in sign and cleared in both callbacks, so taps are ignored while
 * a request is in flight. On success the reward is toasted, the dialog closes if it is still
 * attached, and the listener, if one is set, gets the result.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.quateto.base.BaseDialogFragment;
import com.quateto.shenguanji.R;
import com.quateto.shenguanji.bean.UserSignPageBean;
import com.quateto.shenguanji.bean.UserSignResultBean;
import com.quateto.utils.ToastUtils;
import com.quateto.utils.UserInfoHolder;

/**
 * The daily sign-in dialog: the days of the round with their red packets, and the sign button
 * (Users/signed). A successful sign-in tells the listener and closes the dialog.
 */
public class SignInDialog extends BaseDialogFragment implements View.OnClickListener {

    private UserSignPageBean page;
    private SignResultListener listener;
    /**
     * True from the tap that starts a request until that request's success or failure callback
     * runs; while it is true, taps on any view other than the close button do nothing.
     */
    private boolean signing;

    public static SignInDialog newInstance() {
        return new SignInDialog();
    }

    public void setListener(SignResultListener listener) {
        this.listener = listener;
    }

    /** Shows the sign page; a null page shows an empty round. */
    public void showDialog(FragmentManager manager, String tag, UserSignPageBean bean) {
        this.page = bean;
        show(manager, tag);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_sign_in;
    }

    @Override
    protected void initView(View contentView) {
        TextView daysText = contentView.findViewById(R.id.sign_days);
        LinearLayout list = contentView.findViewById(R.id.sign_list);
        daysText.setText("已连续签到" + (page == null ? 0 : page.getDays()) + "天");
        if (page != null && page.getList() != null) {
            for (UserSignPageBean.SignDayBean day : page.getList()) {
                TextView row = new TextView(contentView.getContext());
                // Each day becomes one plain text row; status 1 marks the day signed, and any
                // other value shows it as unsigned.
                row.setText("第" + day.getDay() + "天  " + day.getRed() + "元  " + (day.getStatus() == 1 ? "已签到" : "未签到"));
                list.addView(row);
            }
        }
        contentView.findViewById(R.id.sign_btn).setOnClickListener(this);
        contentView.findViewById(R.id.sign_close).setOnClickListener(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View v) {
        // Every clicked view other than the close button is treated as the sign button.
        if (v.getId() == R.id.sign_close) {
            dismissAllowingStateLoss();
        } else if (!signing) {
            sign();
        }
    }

    private void sign() {
        signing = true;
        ApiClient.enqueue(ApiClient.service().getSignedResult(ApiClient.header(),
                ApiClient.form("user_id", UserInfoHolder.getInstance().getUserId())),
                new DataCallback<UserSignResultBean>() {
                    @Override
                    public void onSuccess(UserSignResultBean data, int code) {
                        signing = false;
                        ToastUtils.show("签到成功，获得" + data.getRed() + "元");
                        // The reply can arrive after the dialog was dismissed, so it closes only
                        // while still added; the listener is told in either case.
                        if (isAdded()) {
                            dismissAllowingStateLoss();
                        }
                        if (listener != null) {
                            listener.onSignResult(data);
                        }
                    }

                    @Override
                    public void onFail(String msg, int code) {
                        signing = false;
                        ToastUtils.show(msg);
                    }
                });
    }
}
