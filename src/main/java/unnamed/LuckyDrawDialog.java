package unnamed;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;

/**
 * Offers a cash red packet for watching a video (the shake button); the button confirms.
 */
public class LuckyDrawDialog extends HomeConfirmDialog {

    public interface Listener extends ConfirmListener {
    }

    public static LuckyDrawDialog newInstance() {
        return new LuckyDrawDialog();
    }

    /** Shows the title; the close button shows only when showClose is true. */
    public void showDialog(FragmentManager manager, String tag, String title, boolean showClose) {
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putBoolean("showClose", showClose);
        setArguments(args);
        show(manager, tag);
    }

    @Override
    protected void initView(View contentView) {
        super.initView(contentView);
        textView.setText(getArguments().getString("title"));
        okView.setText("看视频领取");
        if (!getArguments().getBoolean("showClose")) {
            contentView.findViewById(com.quateto.shenguanji.R.id.dialog_close).setVisibility(View.GONE);
        }
    }
}
