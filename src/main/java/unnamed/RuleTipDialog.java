/*
 * Displays a RuleBean's title and content in a dialog and tracks its own showing flag.
 * show(manager, tag, bean) stores the bean and sets the flag before the fragment is shown.
 * onDismiss clears the flag and notifies the OnClosedCallback. Both the close icon and the submit
 * button dismiss the dialog.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.quateto.base.BaseDialogFragment;
import com.quateto.shenguanji.R;
import com.quateto.shenguanji.bean.RuleBean;

/**
 * Shows a rule's title and text (such as a failed transfer's reason). Closing it, by the button or
 * otherwise, tells the OnClosedCallback.
 */
public class RuleTipDialog extends BaseDialogFragment implements View.OnClickListener {

    private RuleBean ruleBean;
    private boolean showing;
    private OnClosedCallback onClosedCallback;
    private TextView titleTv;
    private TextView contentTv;

    public static RuleTipDialog newInstance() {
        return new RuleTipDialog();
    }

    public void show(FragmentManager manager, String tag, RuleBean bean) {
        this.ruleBean = bean;
        // The flag is set before the fragment transaction runs, so isShowing returns true right
        // after this call, even before the view exists.
        showing = true;
        show(manager, tag);
    }

    public boolean isShowing() {
        return showing;
    }

    public void setOnClosedCallback(OnClosedCallback callback) {
        this.onClosedCallback = callback;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_rule_tip;
    }

    @Override
    protected void initView(View contentView) {
        titleTv = contentView.findViewById(R.id.titleTv);
        contentTv = contentView.findViewById(R.id.contentTv);
        contentView.findViewById(R.id.closeIv).setOnClickListener(this);
        contentView.findViewById(R.id.submitBtnTv).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // With a null bean, the layout's own text stays in place.
        if (ruleBean != null) {
            titleTv.setText(ruleBean.getTitle());
            contentTv.setText(ruleBean.getContent());
        }
    }

    @Override
    public void onClick(View v) {
        dismissAllowingStateLoss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        showing = false;
        // This runs on every dismissal, not just button taps, so the callback fires each time the
        // dialog closes.
        if (onClosedCallback != null) {
            onClosedCallback.onClosed();
        }
    }
}
