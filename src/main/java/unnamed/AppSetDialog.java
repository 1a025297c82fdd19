package unnamed;

import android.view.View;

import com.quateto.shenguanji.R;

/**
 * The settings dialog: the customer-service page in a web view; OK confirms, close cancels.
 */
public class AppSetDialog extends RulesH5Dialog {

    private AppSetListener listener;

    public static AppSetDialog newInstance() {
        return new AppSetDialog();
    }

    public void setListener(AppSetListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (listener == null) {
            return;
        }
        if (v.getId() == R.id.dialog_ok) {
            listener.onConfirm();
        } else {
            listener.onCancel();
        }
    }
}
