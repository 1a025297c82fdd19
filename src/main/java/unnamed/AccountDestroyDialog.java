/*
 * Shows a centered confirmation dialog with a transparent window background, built from
 * dialog_account_destroy, and reports the user's choice through a ConfirmListener. Tapping the
 * close icon or the cancel button reports onCancel, and tapping OK reports onConfirm. Every click
 * then dismisses the dialog. The bound flag is set when the views are wired and cleared on
 * dismissal, so isBound tells callers whether a live view is attached. show falls back to
 * showForced when the normal fragment transaction throws.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.quateto.shenguanji.R;

import java.lang.reflect.Field;

public class AccountDestroyDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Wires the three clickable views to this dialog's onClick; it is called from onCreateView, so
     * bound becomes true each time a view is inflated.
     */
    private void bindViews(View view) {
        this.bound = true;
        TextView tvCancel = view.findViewById(R.id.destroy_cancel);
        TextView tvOk = view.findViewById(R.id.destroy_ok);
        ImageView close = view.findViewById(R.id.close_btn);

        close.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        tvOk.setOnClickListener(this);
    }

    public AccountDestroyDialog() {
    }

    /**
     * Creates the dialog with an empty argument Bundle; all further configuration happens through
     * setListener.
     */
    public static AccountDestroyDialog newInstance() {
        AccountDestroyDialog fragment = new AccountDestroyDialog();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Dismisses even after the host's state has been saved; any exception from dismissal is
     * printed and swallowed, and bound is cleared either way.
     */
    private void dismissSafely() {
        try {
            this.dismissAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.bound = false;
    }

    /**
     * Listener callbacks run before dismissal; with a null listener the dialog still closes, just
     * without reporting.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            // The close icon and the cancel button share the cancel path.
            case R.id.close_btn:
            case R.id.destroy_cancel:
                if (listener != null) {
                    listener.onCancel();
                }
                break;
            case R.id.destroy_ok:
                if (listener != null) {
                    listener.onConfirm();
                }
                break;
            default:
                break;
        }
        dismissSafely();
    }

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    public View onCreateView(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        Dialog dialog = this.getDialog();
        this.activity = this.getActivity();
        // Window styling is skipped when there is no dialog or host activity yet; the layout is
        // still inflated and bound below.
        if ((Dialog) null != dialog && (FragmentActivity) null != this.activity) {
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);
            Window window = dialog.getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.gravity = Gravity.CENTER;
            window.setAttributes(layoutParams);
            // A transparent window background leaves only the inflated layout's own background
            // visible.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        View view = inflater.inflate(R.layout.dialog_account_destroy, container, false);
        this.bindViews(view);
        // Back key presses are consumed here, so despite setCancelable(true) the dialog closes
        // only through its buttons or a touch outside.
        this.getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
        return view;
    }

    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * Keeps bound false after every dismissal path, including touches outside, not only button
     * clicks.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        this.bound = false;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // Clears this fragment from the manager before showing it again; any failure here or
            // in super.show falls back to the forced path.
            manager.beginTransaction().remove(this).commit();
            super.show(manager, tag);
        } catch (Exception e) {
            this.showForced(manager, tag);
        }
    }

    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }

    /**
     * Adds the fragment directly and commits with state loss allowed, so it can run after
     * onSaveInstanceState. The two reflective writes set DialogFragment's internal dismissed and
     * shown-by-me flags that show would otherwise set. If either field is missing, the error is
     * printed and the transaction still runs.
     */
    public void showForced(@NonNull FragmentManager manager, @Nullable String tag) {
        try {
            Field field = DialogFragment.class.getDeclaredField("mDismissed");
            field.setAccessible(true);
            field.set(this, false);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }
        try {
            Field field = DialogFragment.class.getDeclaredField("mShownByMe");
            field.setAccessible(true);
            field.set(this, true);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    /**
     * True between view binding and the next dismissal.
     */
    public boolean isBound() {
        return this.bound;
    }

    private ConfirmListener listener;
    private boolean bound;
    private Activity activity;
}
