package unnamed;

import android.view.View;
import android.widget.TextView;

import com.quateto.base.BaseDialogFragment;
import com.quateto.shenguanji.R;

/**
 * Base of the home page's one-message dialogs: a close button, a text and one button. Either
 * button closes the dialog first, then onOk or onClose runs; by default they tell the listener.
 */
public abstract class HomeConfirmDialog extends BaseDialogFragment implements View.OnClickListener {

    protected TextView textView;
    protected TextView okView;
    protected ConfirmListener listener;

    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_home_confirm;
    }

    @Override
    protected void initView(View contentView) {
        textView = contentView.findViewById(R.id.dialog_text);
        okView = contentView.findViewById(R.id.dialog_ok);
        okView.setOnClickListener(this);
        contentView.findViewById(R.id.dialog_close).setOnClickListener(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View v) {
        dismissAllowingStateLoss();
        if (v.getId() == R.id.dialog_ok) {
            onOk();
        } else {
            onClose();
        }
    }

    protected void onOk() {
        if (listener != null) {
            listener.onConfirm();
        }
    }

    protected void onClose() {
        if (listener != null) {
            listener.onCancel();
        }
    }
}
