package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A spinner with a message, shown while an ad loads.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context, String message, boolean cancelable, boolean cancelOutside) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(40, 40, 40, 40);
        layout.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText(message);
        layout.addView(text);
        setContentView(layout);
        // setCanceledOnTouchOutside(true) also makes the dialog cancelable, so it comes first.
        setCanceledOnTouchOutside(cancelOutside);
        setCancelable(cancelable);
    }

    /** Dismisses the dialog if it is showing; its window may already be gone. */
    public void close() {
        try {
            if (isShowing()) {
                dismiss();
            }
        } catch (Exception e) {
            Logger.e("LoadingDialog", "close " + e);
        }
    }
}
