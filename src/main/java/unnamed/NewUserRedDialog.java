/*
 * Shows a top-aligned new-user red-packet dialog with the user's money amount, a close button that
 * appears after three seconds, and a watch-video button. When the user data's new-user switch is
 * 1, a RewardHandler drives a once-a-second countdown on the button text. The countdown ends by
 * taking the same path as a tap, or waits in five-tick rounds while no video data is ready. That
 * path either posts a VideoStateEvent or opens a reward video and schedules a dismissal. Dismissal
 * clears the handler, which ends the countdown.
 */
package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.quateto.base.BaseDialogFragment;
import com.quateto.shenguanji.R;
import com.quateto.shenguanji.bean.RewardVideoParam;

public class NewUserRedDialog extends BaseDialogFragment implements View.OnClickListener, RewardHandler.MessageCallback{
    private String money;
    private View tipsLayout;
    private ImageView closeView;
    private TextView tipsCoinText;
    private TextView coinText;
    private TextView watchVideoView;
    private RewardHandler handler;
    /**
     * Ticks left before the automatic claim. It starts at 6 so the first, immediate tick shows 5,
     * and it is reset to 5 for each waiting round.
     */
    private int countdown = 6;
    /**
     * Stays true until a round ends with no video data ready; after that, non-zero ticks show the
     * waiting text instead of a number.
     */
    private boolean countingDown = true;

    private OnClosedCallback listener;

    private String tag = "UserNewRedDialog";

    private void scheduleCloseButton() {
        DelayUtil.postDelayed(new DelayedTask() {
            @Override
            public void run() {
                if (closeView != null) {
                    closeView.setVisibility(View.VISIBLE);
                }
            }
        }, 3000L);
    }

    /**
     * Does nothing once the host activity is finishing or destroyed, so a late claim after leaving
     * the screen opens no video.
     */
    private void openRewardVideo(){
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()){
            RewardVideoParam rewardVideoParam = new RewardVideoParam();
            rewardVideoParam.setType(11000);
            rewardVideoParam.setForceShow(true);
            showRewardVideo(rewardVideoParam);
            Logger.log(tag,"openRewardVideo  ");
        }
    }

    /**
     * Both a tap and the end of the countdown come here. The handler is stopped first so no
     * further ticks run. With switch 2 it posts VideoStateEvent(false) and leaves the dialog open.
     * Otherwise it opens the video and, 60000 ms later, dismisses the dialog only if the page
     * still exists and is still marked as showing, swallowing any exception.
     */
    private void onWatchVideo() {
        watchVideoClicked = true;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (UserStore.instance.getUserData() != null && UserStore.instance.getUserData().getNuserRedSwitch() == 2) {
            org.greenrobot.eventbus.EventBus.getDefault().post(new VideoStateEvent(false));
        } else {
            openRewardVideo();
            DelayUtil.postDelayed(new DelayedTask() {
                @Override
                public void run() {
                    if (isPageGone()) {
                        return;
                    }
                    if (isShowing) {
                        try {
                            dismissAllowingStateLoss();
                        } catch (Exception e) {
                        }
                    }
                }
            }, 60000L);
        }
    }

    public static NewUserRedDialog newInstance() {

        Bundle args = new Bundle();

        NewUserRedDialog fragment = new NewUserRedDialog();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * isShowing is cleared even if the dismiss throws, so later ticks stop either way.
     */
    private void dismissDialog() {
        try {
            dismissAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        isShowing = false;
    }

    @Override
    public void handleMsg(Message msg) {
        // Worked example with switch 1: the first tick takes 6 to 5 and shows (5), then 4, 3, 2
        // and 1 follow a second apart. The tick that reaches 0 checks isVideoDataAvailable. If no
        // data is ready, countdown becomes 5 and five more one-second ticks show the waiting text
        // before the next check.
        if (msg == null || msg.what != 100) {
            return;
        }
        // Ticks that arrive after dismissal, after the handler was cleared, or before the button
        // is bound are dropped without rescheduling, which ends the loop.
        if (!isShowing) return;
        if (handler == null) return;
        if (watchVideoView == null) return;
        countdown--;
        if (countdown == 0) {
            // The claim text is set first and replaced at once when no video data is ready.
            watchVideoView.setText("领取红包");
            if (!isVideoDataAvailable()) {
                countingDown = false;
                countdown = 5;
                watchVideoView.setText("奖励发放中...");
                handler.sendEmptyMessageDelayed(100, 1000L);
            } else {
                onWatchVideo();
            }
        } else {
            if (!countingDown) {
                watchVideoView.setText("奖励发放中...");
            } else {
                watchVideoView.setText("领取红包(" + countdown + ")");
            }
            handler.sendEmptyMessageDelayed(100, 1000L);
        }

    }

    @Override
    public void onClick(View v) {
        // Close dismisses and then notifies the listener; the listener is not told about any other
        // kind of dismissal.
        switch (v.getId()) {
            case R.id.closeIv:
                dismissDialog();
                if (listener != null) {
                    listener.onClosed();
                }
                break;
            case R.id.watch_video:
                onWatchVideo();
                break;

        }
    }

    /**
     * Clears the handler's queue on dismissal so that no countdown tick outlives the dialog.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        isShowing = false;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    public void show(FragmentManager manager, String showTag) {
        this.showTag = showTag;
        Logger.logInfo(showTag,"===上报模块===");
        super.show(manager, showTag);
    }

    @Override
    protected void initView(View contentView) {
        Dialog dialog = getDialog();
        // Touches outside the dialog do not close it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setDimAmount(0.8f);
            window.setGravity(Gravity.TOP);
        }
         
        if (UserStore.instance.getUserData() != null) {
            money = UserStore.instance.getUserData().getMoney();
        }
        // A missing or empty amount shows as empty text on the coin view and as a bare + on the
        // tips view.
        if (TextUtils.isEmpty(money)) {
            money = "";
        }
        tipsLayout =  contentView.findViewById(R.id.tips_layout);
        tipsLayout.setVisibility(View.GONE);
        coinText = contentView.findViewById(R.id.coin_tv);
        tipsCoinText = contentView.findViewById(R.id.tips_coin_tv);
        closeView = contentView.findViewById(R.id.closeIv);
        closeView.setOnClickListener(this);

        coinText.setText("" + money);
        tipsCoinText.setText("+"+ money);
        watchVideoView = contentView.findViewById(R.id.watch_video);
        watchVideoView.setOnClickListener(this);

        scheduleCloseButton();
        // Writes false for KEY_SHOW_GUIDE in Hawk storage each time the view is built.
        com.orhanobut.hawk.Hawk.put("KEY_SHOW_GUIDE", Boolean.FALSE);
        handler = new RewardHandler(this);
        // Missing user data counts as switch 0. Only switch 1 starts the countdown, and its first
        // tick is sent at once; any other value waits for a tap.
        int nuserSwitch = UserStore.instance.getUserData() != null ? UserStore.instance.getUserData().getNuserRedSwitch() : 0;
        if (nuserSwitch == 1) {
            handler.sendEmptyMessage(100);
        }
    }

    @Override
    protected void initData() {

    }

    public void setListener(OnClosedCallback listener) {
        this.listener = listener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_new_user;
    }
}
