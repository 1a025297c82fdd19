/*
 * Turns the answer screen's requests into server calls and hands each reply to AnswerView, once
 * isGone confirms the screen is still there. The AnswerActions side turns results into toasts,
 * dialogs and rewarded videos. A video's payout comes back as a TaskRewardEvent over EventBus and
 * is matched against rewardPosition. page holds the last good question page. tipBusy spans a tip
 * from the tap to the HTTP reply, or to the LoadingEvent the guide posts. The constructor
 * registers with EventBus, so onDestroy must be called to unregister and to dismiss open dialogs.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.orhanobut.hawk.Hawk;
import com.quateto.shenguanji.activity.UserWalletActivity;
import com.quateto.shenguanji.bean.AnswerPageBean;
import com.quateto.shenguanji.bean.AnswerRedBean;
import com.quateto.shenguanji.bean.AnswerResultBean;
import com.quateto.shenguanji.bean.GuideBean;
import com.quateto.shenguanji.bean.LiveBean;
import com.quateto.shenguanji.bean.QuestionsBean;
import com.quateto.shenguanji.bean.RedListBean;
import com.quateto.shenguanji.bean.RedPackageBean;
import com.quateto.shenguanji.bean.UserProfileBean;
import com.quateto.utils.MoneyFormatter;
import com.quateto.utils.ToastUtils;
import com.quateto.utils.UserInfoHolder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The answer screen's presenter: sends AnswerView's requests to the server and hands the replies
 * back, and shows the screen's dialogs and rewarded videos.
 */
public class AnswerPresenter implements AnswerListener, AnswerActions {
    private static final String TAG = "AnswerPresenter";
    /** RewardVideoPresenter's callback type that posts a TaskRewardEvent for the position. */
    private static final int REWARD_CALLBACK = 12000;
    /** Delay before the next question, so the marked answer can be seen. */
    private static final long NEXT_QUESTION_DELAY = 1000L;
    /** Guide step of the right answer (checkguide type). */
    private static final String GUIDE_TYPE = "2";

    /**
     * Dialogs are built on this activity. onLifeAdd casts it to FragmentActivity, so it must be
     * one when that path is used.
     */
    private final Activity activity;
    /**
     * Set after construction by setView. While it is null, isGone reports true and every network
     * callback drops its reply.
     */
    private AnswerView view;
    /** The page of the question on screen; AnswerView edits the same object. */
    private AnswerPageBean page;
    /** Position of the rewarded video this screen is waiting for, or -1. */
    private int rewardPosition = -1;
    /** Set while a tip is being spent, so a second tap does not spend another one. */
    private boolean tipBusy;
    /** Dialogs on screen, dismissed with the screen. */
    private final List<AlertDialog> dialogs = new ArrayList<>();

    public AnswerPresenter(Activity activity) {
        this.activity = activity;
        // Registration happens at once, so TaskRewardEvent and LoadingEvent can arrive even before
        // setView. onDestroy holds the matching unregister.
        EventBus.getDefault().register(this);
    }

    public void setView(AnswerView view) {
        this.view = view;
    }

    public void onDestroy() {
        // Unregistering first means no later event reaches a closing screen. Dialogs whose buttons
        // already ran have removed themselves from the list, so only the open ones are dismissed.
        EventBus.getDefault().unregister(this);
        for (AlertDialog d : dialogs) {
            d.dismiss();
        }
        dialogs.clear();
    }

    private boolean isGone() {
        // Replies can arrive after the screen has closed, so each callback checks this before
        // touching view.
        return view == null || activity.isFinishing() || activity.isDestroyed();
    }

    private String userId() {
        // Read again for each request, so an id set later is picked up.
        return UserInfoHolder.getInstance().getUserId();
    }

    // ---- AnswerListener ----

    @Override
    public void onLoadQuestion() {
        ApiClient.enqueue(ApiClient.service().getQuestion(ApiClient.header(),
                ApiClient.form("user_id", userId())), new DataCallback<AnswerPageBean>() {
            @Override
            public void onSuccess(AnswerPageBean data, int code) {
                if (isGone()) {
                    return;
                }
                // Only a reply that carries questions replaces page, so a bad reply keeps the
                // previous page. The view still gets the data as sent, null included.
                if (data != null && data.getQuestions() != null) {
                    page = data;
                }
                view.onQuestionLoaded(data);
            }

            @Override
            public void onFail(String msg, int code) {
                if (isGone()) {
                    return;
                }
                // Without a page yet the screen cannot be shown and closes; otherwise the old
                // question stays.
                if (page == null) {
                    view.onQuestionLoaded(null);
                } else {
                    view.onAnswerError(code, msg);
                }
            }
        });
    }

    @Override
    public void onSubmitAnswer(String questionId, String questionNum, String userAnswer, String limitTime) {
        // Sends user, question id, question number, answer and limit time as form fields. The
        // result goes to view.onAnswerResult and a failure to onAnswerError with the server code.
        ApiClient.enqueue(ApiClient.service().submitAnswer(ApiClient.header(),
                ApiClient.form("user_id", userId(), "question_id", questionId, "questions_num", questionNum,
                        "answer", userAnswer, "limit_time", limitTime)), new DataCallback<AnswerResultBean>() {
            @Override
            public void onSuccess(AnswerResultBean data, int code) {
                if (!isGone()) {
                    view.onAnswerResult(data);
                }
            }

            @Override
            public void onFail(String msg, int code) {
                if (!isGone()) {
                    view.onAnswerError(code, msg);
                }
            }
        });
    }

    @Override
    public void onRequestUserInfo() {
        ApiClient.enqueue(ApiClient.service().getUserLiveList(ApiClient.header(),
                ApiClient.form("user_id", userId())), new DataCallback<AnswerPageBean>() {
            @Override
            public void onSuccess(AnswerPageBean data, int code) {
                if (!isGone()) {
                    view.onPageRefreshed(data);
                }
            }

            @Override
            public void onFail(String msg, int code) {
                // A failure is only logged, so the lives, red count and limit on screen stay as
                // they were.
                Logger.e(TAG, "userlive failed: " + code + " " + msg);
            }
        });
    }

    @Override
    public void onRedPackClick() {
        ApiClient.enqueue(ApiClient.service().getRedList(ApiClient.header(),
                ApiClient.form("user_id", userId())), new DataCallback<RedListBean>() {
            @Override
            public void onSuccess(RedListBean data, int code) {
                if (isGone()) {
                    return;
                }
                List<AnswerRedBean> reds = data == null ? null : data.getRed_list();
                // A null reply and an empty list are treated alike: one toast, and no picker.
                if (reds == null || reds.isEmpty()) {
                    ToastUtils.show("今日红包已拆完，请明日再来");
                    return;
                }
                view.showOpenRedList(reds);
            }

            @Override
            public void onFail(String msg, int code) {
                // ToastUtils shows on the application context, so this toast appears even if the
                // screen has closed.
                ToastUtils.show(msg);
            }
        });
    }

    @Override
    public void onShowTips() {
        if (tipBusy) {
            return;
        }
        // Set before the request, so a second tap in flight is ignored. It is cleared by a failed
        // spendTip or by LoadingEvent(false).
        tipBusy = true;
        // Reading stops while the tip is worked on; the failure and cancel paths restart it with
        // playQuestion(true).
        view.playQuestion(false);
        spendTip("use");
    }

    /**
     * Spends one tip on the server (tipstatus). type "use" takes one of the tips left and shows
     * the right answer with the guide; "video" is the tip a rewarded video granted, and only
     * marks the right answer.
     */
    private void spendTip(final String type) {
        ApiClient.enqueue(ApiClient.service().getTipStatus(ApiClient.header(),
                ApiClient.form("user_id", userId(), "type", type)), new DataCallback<Object>() {
            @Override
            public void onSuccess(Object data, int code) {
                if (isGone()) {
                    return;
                }
                if ("video".equals(type)) {
                    tipBusy = false;
                    // The granted tip is counted, then markTipsAnswer spends it.
                    if (page != null) {
                        // For example, tip_status 0 becomes 1, and markTipsAnswer then brings it
                        // back to 0, so the count ends where it began.
                        page.setTip_status(page.getTip_status() + 1);
                    }
                    view.markTipsAnswer();
                    view.playQuestion(true);
                } else {
                    // tipBusy is cleared by the LoadingEvent(false) the guide posts when it ends.
                    view.showRightAnswer();
                }
            }

            @Override
            public void onFail(String msg, int code) {
                // Cleared before the isGone check, so the flag cannot stay set once a request has
                // failed.
                tipBusy = false;
                if (isGone()) {
                    return;
                }
                ToastUtils.show(msg);
                view.playQuestion(true);
            }
        });
    }

    /** Starts the guide step over the right answer while the config and this device have it pending. */
    @Override
    public void onQuestionShown() {
        Logger.d(TAG, "question shown");
        String steps = UserStore.currentUser.getIs_guide();
        // The local flag is checked first, so a device that has finished the guide never asks the
        // server. A steps string such as "1,2" contains "2" and starts the get.
        if (!Hawk.get("KEY_ANSWER_GUIDE_2", false) && !TextUtils.isEmpty(steps) && steps.contains(GUIDE_TYPE)) {
            fetchGuide("get");
        }
    }

    /** "update": the guide closed, so its step is marked done on the server. */
    @Override
    public void onUpdate(String type) {
        Logger.d(TAG, "onUpdate " + type);
        // Only "update" reaches the server's guide record.
        if ("update".equals(type)) {
            fetchGuide(type);
        }
        // Every type refreshes lives, red count and withdraw limit.
        onRequestUserInfo();
    }

    /** Reads ("get") or marks done ("update") the right-answer guide. */
    private void fetchGuide(final String action) {
        // Sends user id, action and step "2" through GuidePresenter, with this callback for the
        // reply.
        new GuidePresenter(new DataCallback<GuideBean>() {
            @Override
            public void onSuccess(GuideBean bean, int code) {
                if (isGone()) {
                    return;
                }
                // For "get", is_guide 0 means the step is still pending, so the right answer is
                // shown as the guide. A null bean, any other value, and every "update" reply set
                // the local flag instead, so onQuestionShown stops asking.
                if (bean != null && bean.getIs_guide() == 0 && "get".equals(action)) {
                    view.showRightAnswer();
                } else {
                    Hawk.put("KEY_ANSWER_GUIDE_2", true);
                }
            }

            @Override
            public void onFail(String msg, int code) {
                // The flag stays unset, so the next question shown asks again.
                Logger.e(TAG, "checkguide " + code + " " + msg);
            }
        }).fetch(userId(), action, GUIDE_TYPE);
    }

    // ---- AnswerActions ----

    @Override
    public void onAnswerResult(AnswerResultBean result, QuestionsBean question, UserProfileBean profile) {
        // With a null result there is no toast and no next question is loaded.
        if (result == null) {
            return;
        }
        String msg = result.getLevelMsg();
        if (TextUtils.isEmpty(msg)) {
            // The server's level message wins; only an empty one falls back to the right or wrong
            // text.
            msg = result.isRight() ? "回答正确！" : "回答错误！";
        }
        ToastUtils.show(msg);
        // The reload is skipped if the screen has gone by the time the delay runs out.
        DelayUtil.postDelayed(new DelayedTask() {
            @Override
            public void run() {
                if (!isGone()) {
                    onLoadQuestion();
                }
            }
        }, NEXT_QUESTION_DELAY);
    }

    /**
     * Offers a rewarded video for lives; a 3002 against a page still showing lives comes here
     * too.
     */
    @Override
    public void onNoLives(LiveBean live) {
        String msg = "观看完整视频可领取体力";
        if (live != null) {
            // For example, a video_day_num of 3 appends the line saying 3 more claims are left
            // today.
            msg += "（今日还可领取" + live.getVideo_day_num() + "次）";
        }
        showDialog("体力不足", msg, "看视频", new Runnable() {
            @Override
            public void run() {
                // Any position other than TYPE_SECOND claims lives in onTaskReward, so this
                // position and TYPE_FIRST share that path.
                showRewardVideo(AdTypeConstants.TYPE_THIRD);
            }
        });
    }

    /**
     * Shows the stamina page; its OK button plays a rewarded video for lives.
     */
    @Override
    public void onLifeAdd(String url) {
        if (isGone()) {
            return;
        }
        RulesH5Dialog dialog = RulesH5Dialog.newInstance();
        dialog.setListener(new ConfirmListener() {
            @Override
            public void onConfirm() {
                showRewardVideo(AdTypeConstants.TYPE_FIRST);
            }

            @Override
            public void onCancel() {
                // Closing the stamina page without watching resumes the question.
                view.playQuestion(true);
            }
        });
        // The cast fails unless the activity is a FragmentActivity.
        dialog.showDialog(((FragmentActivity) activity).getSupportFragmentManager(), url, "RulesH5Dialog");
    }

    @Override
    public void onNoTips() {
        // While a tip is being spent, the empty-tip offer is ignored as well.
        if (tipBusy) {
            return;
        }
        view.playQuestion(false);
        showDialog("答案提示", "观看完整视频可获取一次答案提示", "看视频", new Runnable() {
            @Override
            public void run() {
                showRewardVideo(AdTypeConstants.TYPE_SECOND);
            }
        });
    }

    private void showRewardVideo(int position) {
        // Stored before the video starts so onTaskReward can match the event. A later call
        // overwrites it, so only the latest request pays out here.
        rewardPosition = position;
        RewardVideoPresenter presenter = RewardVideoPresenter.getInstance(activity);
        presenter.setPosition(position, "", "");
        // With no reward listener set, the payout reaches this screen only as the event named on
        // REWARD_CALLBACK.
        presenter.setRewardListener(null);
        presenter.showRewardVideoWithCallback(REWARD_CALLBACK, activity, false);
    }

    /**
     * A rewarded video this screen asked for has paid out: lives (getuserlive) or a tip
     * (tipstatus).
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTaskReward(TaskRewardEvent event) {
        // Events for other positions are ignored. So is a repeat of the same position, because
        // rewardPosition is reset to -1 at once. For example, waiting for 2 and getting 2 resets
        // it and takes the tip path.
        if (isGone() || event.getPosition() != rewardPosition) {
            return;
        }
        rewardPosition = -1;
        if (event.getPosition() == AdTypeConstants.TYPE_SECOND) {
            // Blocks the tip button and the empty-tip offer until spendTip's reply.
            tipBusy = true;
            spendTip("video");
            return;
        }
        // Claims lives with type "video"; the new counts go to view.onLifeAdded.
        ApiClient.enqueue(ApiClient.service().getUserLive(ApiClient.header(),
                ApiClient.form("user_id", userId(), "type", "video")), new DataCallback<LiveBean>() {
            @Override
            public void onSuccess(LiveBean data, int code) {
                if (!isGone()) {
                    view.onLifeAdded(data);
                }
            }

            @Override
            public void onFail(String msg, int code) {
                if (isGone()) {
                    return;
                }
                ToastUtils.show(msg);
                view.playQuestion(true);
            }
        });
    }

    /** The tip guide has ended. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoadingEvent(LoadingEvent event) {
        // Only the end of loading clears the flag; a start leaves it as it was.
        if (!event.isLoading()) {
            tipBusy = false;
        }
    }

    @Override
    public void requestLevelRed(final int levelNum, boolean isFirst) {
        // Level and first flag go as strings: level 5 on a first claim sends "5" and "1".
        ApiClient.enqueue(ApiClient.service().getQuestionRed(ApiClient.header(),
                ApiClient.form("user_id", userId(), "level", levelNum + "", "is_first", isFirst ? "1" : "0")),
                new DataCallback<RedPackageBean>() {
                    @Override
                    public void onSuccess(RedPackageBean data, int code) {
                        // A null packet shows no dialog.
                        if (!isGone() && data != null) {
                            showLevelRed(levelNum, data);
                        }
                    }

                    @Override
                    public void onFail(String msg, int code) {
                        if (isGone()) {
                            return;
                        }
                        ToastUtils.show(msg);
                        view.playQuestion(true);
                    }
                });
    }

    /**
     * Shows the koi red packet. Taking it records it (updatequestionred) and plays the money
     * animation; closing records it as closed (closequestionred).
     */
    private void showLevelRed(final int levelNum, final RedPackageBean red) {
        // The amount is formatted to at most two decimals without trailing zeros: 0.30 shows as
        // 0.3.
        showDialog("锦鲤红包", "恭喜获得" + MoneyFormatter.format(red.getRed()) + "元", "领取", new Runnable() {
            @Override
            public void run() {
                ApiClient.enqueue(ApiClient.service().updateQuestionRed(ApiClient.header(),
                        ApiClient.form("user_id", userId(), "level", levelNum + "")), new DataCallback<Object>() {
                    @Override
                    public void onSuccess(Object data, int code) {
                        if (!isGone()) {
                            // true marks a level packet, against false for the list packets opened
                            // in onSelectRed.
                            view.onRedPackageOpened(red, true);
                        }
                    }

                    @Override
                    public void onFail(String msg, int code) {
                        if (isGone()) {
                            return;
                        }
                        ToastUtils.show(msg);
                        view.playQuestion(true);
                    }
                });
            }
        }, new Runnable() {
            @Override
            public void run() {
                // The close is recorded without waiting for its reply; reading resumes at once
                // below.
                ApiClient.enqueue(ApiClient.service().closeQuestionRed(ApiClient.header(),
                        ApiClient.form("user_id", userId(), "level", levelNum + "")), new DataCallback<Object>() {
                    @Override
                    public void onSuccess(Object data, int code) {
                    }

                    @Override
                    public void onFail(String msg, int code) {
                        Logger.e(TAG, "closequestionred failed: " + code + " " + msg);
                    }
                });
                view.playQuestion(true);
            }
        });
    }

    @Override
    public void onSelectRed(String index) {
        // The index comes from the list that showOpenRedList displayed.
        ApiClient.enqueue(ApiClient.service().getRemovedRed(ApiClient.header(),
                ApiClient.form("user_id", userId(), "index", index)), new DataCallback<RedPackageBean>() {
            @Override
            public void onSuccess(RedPackageBean data, int code) {
                if (!isGone() && data != null) {
                    view.onRedPackageOpened(data, false);
                }
            }

            @Override
            public void onFail(String msg, int code) {
                // Shown even after the screen has closed, through the application context.
                ToastUtils.show(msg);
            }
        });
    }

    @Override
    public void onRedOpened(final RedPackageBean redPackageBean) {
        // A null onCancel leaves only the OK button, and back cannot dismiss it, so the reward is
        // shown only after OK.
        showDialog("恭喜发财", "恭喜获得" + MoneyFormatter.format(redPackageBean.getRed()) + "元", "收下",
                new Runnable() {
                    @Override
                    public void run() {
                        view.showRedReward(redPackageBean);
                    }
                }, null);
    }

    @Override
    public void showWithdrawDialog() {
        // The server's rule text is preferred; the default is used when no page has loaded or its
        // text is empty.
        String msg = page == null || TextUtils.isEmpty(page.getWithdraw_rule_msg())
                ? "提现进度已满，快去提现吧" : page.getWithdraw_rule_msg();
        showDialog("提现提醒", msg, "去提现", new Runnable() {
            @Override
            public void run() {
                // The OK path opens the wallet and does not resume the question.
                activity.startActivity(new Intent(activity, UserWalletActivity.class));
            }
        });
    }

    /**
     * An offer dialog; its cancel button, or back, resumes reading the question.
     */
    private void showDialog(String title, String msg, String okText, Runnable onOk) {
        showDialog(title, msg, okText, onOk, new Runnable() {
            @Override
            public void run() {
                // This default cancel action resumes reading, so every offer dialog built here
                // restores the question when turned down.
                view.playQuestion(true);
            }
        });
    }

    /**
     * With a null onCancel the dialog has only its OK button and cannot be cancelled. A dialog
     * shown while another is up goes on top of it.
     */
    private void showDialog(String title, String msg, String okText, final Runnable onOk, final Runnable onCancel) {
        if (isGone()) {
            return;
        }
        // Cancelable only when there is a cancel action, so back cannot close an OK-only dialog
        // without its action running.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(msg)
                .setCancelable(onCancel != null)
                .setPositiveButton(okText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // Removed before the action runs, so onDestroy does not dismiss a dialog
                        // that has already closed.
                        dialogs.remove(d);
                        onOk.run();
                    }
                });
        if (onCancel != null) {
            builder.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    // cancel rather than dismiss, so the cancel listener runs and the button and
                    // back share one path.
                    d.cancel();
                }
            });
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface d) {
                    dialogs.remove(d);
                    onCancel.run();
                }
            });
        }
        // show returns the dialog, which stays in the list until a button or cancel removes it or
        // onDestroy dismisses it.
        dialogs.add(builder.show());
    }
}
