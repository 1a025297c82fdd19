/*
 * Runs one quiz screen. It inflates the answer layout and binds its controls, then renders each
 * question page the caller hands back. A page covers the lives countdown, the progress bars for
 * the level and withdraw rewards, the answer choices and the hint count. Taps go out through two
 * callbacks: AnswerListener for loading, submitting and user info, and AnswerActions for dialogs
 * and reward flows. Results come back through the public on… methods, which update the cached
 * AnswerPageBean and the views. Voice reading goes through playQuestion, so paths that open a
 * dialog stop the voice first. createView must run before any method that touches a view, and Hawk
 * keeps the read switch, the guide flag and the withdraw-dialog state across sessions.
 */
package unnamed;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.RenderMode;
import com.binioter.guideview.GuideBuilder;
import com.binioter.guideview.Guide;
import com.quateto.base.PullRefreshLayout;
import com.quateto.shenguanji.R;
import com.quateto.shenguanji.activity.UserWalletActivity;
import com.quateto.shenguanji.bean.AnswerPageBean;
import com.quateto.shenguanji.bean.AnswerRedBean;
import com.quateto.shenguanji.bean.AnswerResultBean;
import com.quateto.shenguanji.bean.LiveBean;
import com.quateto.shenguanji.bean.QuestionsBean;
import com.quateto.shenguanji.bean.RedPackageBean;
import com.quateto.utils.ClickUtils;
import com.quateto.utils.MoneyFormatter;
import com.quateto.utils.TimeFormatUtils;
import com.quateto.utils.ToastUtils;
import com.orhanobut.hawk.Hawk;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * Serves as the click listener for every bound control and every choice view, dispatching by view
 * id, and as the pull-to-refresh listener, which reloads the question.
 */
public class AnswerView implements View.OnClickListener, PullRefreshLayout.OnRefreshListener {

    // find view
    private TextView mLifeTimeTv;            // 生命倒计时
    private TextView mLifeSumTv;             // 生命数
    private ImageView mLifeAddIv;            // 生命添加
    private TextView mTxMoneyTv;             // 提现金额
    private ImageView mToTxIv;               // 去提现
    private ImageView mTopHomeIv;            // 回到首页
    private FrameLayout mTopRedPackageLay;   // 顶部红包控件
    private ImageView mTopRedPackageIv;      // 顶部红包按钮
    private TextView mTopRedPackageTipsTv;   // 顶部红包提示数量
    private TextView mLevelTv;               // 关卡数
    private ImageView mDeaconSwitchIv;       // 喇叭开关
    private TextView mQuestionTv;            // 题目文字
    private FrameLayout mLuckyPackFl;        // 锦鲤红包控件
    private ProgressBar mLuckyPackPb;        // 锦鲤红包进度条
    private ImageView mLuckyPackTipsIv;      // 锦鲤红包说明弹窗
    private FrameLayout mRedPackFl;          // 提现红包控件
    private ProgressBar mRedPackPb;          // 提现红包进度条
    private TextView mRedPackTipsText;       // 提现红包提示
    private FrameLayout mTipsFl;             // 答案提示控件
    private ImageView mTipsTipsIv;           // 答案提示灯泡图标
    private TextView mTipsTipsTv;            // 答案提示数量
    private LinearLayout mAnswerLLy;         // 答案选项
    private FrameLayout mMoneyAnimLay;       // 金额动画控件
    private LottieAnimationView mAddMoneyLav; // 飘钱动画
    private TextView mAddMoneyTv;            // 金额文字
    /**
     * Its visibility gates playQuestion: while it shows, playQuestion neither plays nor stops the
     * voice.
     */
    private View mOpenRedLay;             // 开红包弹窗
    private GridView mOpenRedGv;             // 开红包弹窗网格控件
    /**
     * Its refreshing indicator is turned off in both onQuestionLoaded and onAnswerError, so a pull
     * always ends on either outcome.
     */
    private PullRefreshLayout mPullRefreshLayout;
    /**
     * Root of the inflated layout returned by getRootView; it stays null until createView has run.
     */
    private FrameLayout mAnswerFl;

    private Activity mMainActivity;
    private AnswerListener mAnswerListener;
    private AnswerActions mAnswerActions;

    /**
     * Current page data. onQuestionLoaded replaces it whole, while onPageRefreshed and onLifeAdded
     * replace only some parts. tip_status is also decremented locally when a hint is used.
     */
    private AnswerPageBean mAnswerBean;
    private CountDownTimer mCountDownTimer;
    /**
     * Guards startLifeTimer against starting a second timer; only cancelLifeTimer clears it.
     */
    private boolean isCounting;
    /**
     * Seconds left on the lives countdown, decremented once per tick. refreshPageInfo compares it
     * with the server's next_live_time to decide whether to restart the timer.
     */
    private int mCountDownS;

    /**
     * Whether questions are read aloud; loaded from and saved to KEY_ANSWER_READ.
     */
    private boolean isReading;
    /**
     * True from the guide's onShown until its onDismiss, so a second showGuide call in that window
     * returns without showing anything.
     */
    private boolean isGuiding;

    /**
     * Choice strings of the current question. Index i pairs with child i of mAnswerLLy only when
     * both counts are equal, which the marking loops check first.
     */
    private List<String> mChoices;
    /**
     * The choice view last tapped. onClick disables it on submit, onAnswerError re-enables it and
     * onAnswerResult colours it.
     */
    private TextView mSelectAnsTv;
    private List<AnswerRedBean> mAnswerRedBeans;
    private RedListAdapter<AnswerRedBean> mRedListAdapter;
    /**
     * Red package picked in the open-red grid. It keeps its value across calls to showOpenRedList.
     */
    private AnswerRedBean mSelectedRedBean;

    /**
     * Only stores the references; no view exists until createView runs.
     */
    public AnswerView(Activity activity, AnswerListener listener, AnswerActions answerListener) {
        mMainActivity = activity;
        mAnswerListener = listener;
        mAnswerActions = answerListener;
    }

    /**
     * A null activity also counts as destroyed. Asynchronous callbacks check this first so they do
     * not touch views of a finished screen.
     */
    private boolean isActivityDestroyed() {
        return mMainActivity == null
                || mMainActivity.isFinishing()
                || mMainActivity.isDestroyed();
    }

    /**
     * tip_status holds the remaining hints. A positive count asks the listener to show a hint;
     * zero, a negative count or a missing bean goes to onNoTips.
     */
    private void onTipsClick() {
        if (mAnswerBean != null && mAnswerBean.getTip_status() > 0) {
            if (mAnswerListener != null) {
                mAnswerListener.onShowTips();
            }
        } else {
            if (mAnswerActions != null) {
                mAnswerActions.onNoTips();
            }
        }
    }

    /**
     * Highlights the given view with a guide overlay. A null view posts LoadingEvent(false) at
     * once, because no onDismiss will follow to post it.
     */
    @SuppressLint("ResourceType")
    private void showGuide(View view) {
        if (isActivityDestroyed()) {
            return;
        }
        if (view == null) {
            EventBus.getDefault().post(new LoadingEvent(false));
            return;
        }
        if (isGuiding) {
            return;
        }
        final GuideBuilder builder = new GuideBuilder();
        builder.setTargetView(view);
        builder.setAlpha(0);
        builder.setHighTargetCorner(20);
        builder.setHighTargetPadding(10);
        builder.setExitAnimationId(R.anim.anim_fade_out);
        builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onDismiss() {
                isGuiding = false;
                if (mAnswerListener != null) {
                    mAnswerListener.onUpdate("update");
                }
                // Stored before the click below so the flag is set even if the click leads to
                // other work.
                Hawk.put("KEY_ANSWER_GUIDE_2", Boolean.TRUE);
                //执行之前的点击操作
                view.performClick();
                EventBus.getDefault().post(new LoadingEvent(false));
            }

            @Override
            public void onShown() {
                isGuiding = true;
            }

            @Override
            public void onOutsideClick() {
            }

            @Override
            public void onTargetClick() {
            }
        });
        builder.addComponent(new GuideStyle());
        Guide guide = builder.createGuide();
        guide.setShouldCheckLocInWindow(false);
        guide.show(mMainActivity);
    }

    /**
     * 奖励动画
     */
    private void setupRewardAnim() {
        // Runs from bindViews, so this listener is attached once per created view.
        if (mAddMoneyLav == null) {
            return;
        }
        // 默认
        mAddMoneyLav.setRenderMode(RenderMode.AUTOMATIC);
        // 设置animation_list 文件地址
        mAddMoneyLav.setImageAssetsFolder("reward_tips");
        //设置动画
        mAddMoneyLav.setAnimation("reward_tips.json");
        // 循环一次
        mAddMoneyLav.setRepeatCount(0);

        mAddMoneyLav.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // At the end of the money animation the overlay is hidden, user info is requested
                // so balances reflect the reward, and reading of the question resumes.
                if (isActivityDestroyed() || mAddMoneyLav == null || mMoneyAnimLay == null) {
                    return;
                }
                mAddMoneyLav.cancelAnimation();
                mMoneyAnimLay.setVisibility(View.GONE);
                Logger.d("AnswerPresenter", "---onAnimationEnd---getUserInfo--");
                refreshUserInfo();
                playQuestion(true);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    public void stopEffect() {
        ActivityCleaner.getInstance().stop();
    }

    /**
     * Looks up every control by id in the inflated layout and wires the fixed controls to this
     * class. Choice views get their listener later, in bindChoices.
     */
    private void bindViews(FrameLayout view) {
        mLifeTimeTv = view.findViewById(R.id.lifeTimeTv);
        mLifeSumTv = view.findViewById(R.id.lifeSumTv);
        mLifeAddIv = view.findViewById(R.id.lifeAddIv);
        mTxMoneyTv = view.findViewById(R.id.txMoneyTv);
        mToTxIv = view.findViewById(R.id.toTxIv);
        mTopHomeIv = view.findViewById(R.id.topHomeIv);
        mTopRedPackageLay = view.findViewById(R.id.topRedPackageLay);
        mTopRedPackageIv = view.findViewById(R.id.topRedPackageIv);
        mTopRedPackageTipsTv = view.findViewById(R.id.topRedPackageTipsTv);
        mLevelTv = view.findViewById(R.id.levelTv);
        mDeaconSwitchIv = view.findViewById(R.id.deaconSwitchIv);
        mQuestionTv = view.findViewById(R.id.questionTv);
        mLuckyPackFl = view.findViewById(R.id.luckyPackFl);
        mLuckyPackPb = view.findViewById(R.id.luckyPackPb);
        mRedPackFl = view.findViewById(R.id.redPackFl);
        mRedPackPb = view.findViewById(R.id.redPackPb);
        mRedPackTipsText = view.findViewById(R.id.redPackTipsText);
        mTipsFl = view.findViewById(R.id.tipsFl);
        mTipsTipsIv = view.findViewById(R.id.tipsTipsIv);
        mTipsTipsTv = view.findViewById(R.id.tipsTipsTv);
        mAnswerLLy = view.findViewById(R.id.answerLLy);
        mOpenRedLay = view.findViewById(R.id.openRedLay);
        mOpenRedGv = view.findViewById(R.id.openRedGv);
        mPullRefreshLayout = view.findViewById(R.id.pull_refresh_layout);
        mAnswerFl = view;
        mMoneyAnimLay = view.findViewById(R.id.moneyAnimLay);
        mAddMoneyLav = view.findViewById(R.id.addMoneyLav);
        mAddMoneyTv = view.findViewById(R.id.addMoneyTv);
        mLuckyPackTipsIv = view.findViewById(R.id.luckyPackTipsIv);

        mOpenRedLay.setOnClickListener(this);
        mLifeAddIv.setOnClickListener(this);
        mToTxIv.setOnClickListener(this);
        mTopHomeIv.setOnClickListener(this);
        mTopRedPackageIv.setOnClickListener(this);
        mDeaconSwitchIv.setOnClickListener(this);
        mLuckyPackFl.setOnClickListener(this);
        mTipsFl.setOnClickListener(this);
        mPullRefreshLayout.setOnRefreshListener(this);


        // Defaults to TRUE when nothing is stored, so reading is on the first time.
        isReading = Hawk.get("KEY_ANSWER_READ", Boolean.TRUE);

        mDeaconSwitchIv.setSelected(isReading);
        setupRewardAnim();
    }

    /**
     * 刷新用户数据
     */
    private void refreshUserInfo() {
        if (mAnswerListener != null) {
            mAnswerListener.onRequestUserInfo();
        }
    }

    /**
     * 请求等级红包
     */
    private void requestLevelRed(int levelNum, boolean isFirst) {
        // The voice is stopped only when there is an actions callback to take the request.
        if (mAnswerActions != null) {
            playQuestion(false);
            mAnswerActions.requestLevelRed(levelNum, isFirst);
        }
    }

    /**
     * Clears isCounting as well as the timer, so a following startLifeTimer is not blocked by its
     * early return.
     */
    private void cancelLifeTimer() {
        isCounting = false;
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
    }

    /**
     * 加载题目
     */
    private void loadQuestion() {
        // Used both on creation and on pull-to-refresh.
        if (mAnswerListener != null) {
            mAnswerListener.onLoadQuestion();
        }
    }

    public void onPageHidden() {
    }

    public void pauseQuestion() {
        playQuestion(false);
    }


    /**
     * 绑定答案选项
     */
    private void bindChoices() {
        if (mChoices == null || mAnswerLLy == null) {
            return;
        }
        int size = mChoices.size();
        if (size > 0 && mAnswerLLy.getChildCount() == size) {
            String choice;
            for (int i = 0; i < size; i++) {
                choice = mChoices.get(i);
                // Assumes every child of the answer container is a TextView.
                TextView tv = (TextView) mAnswerLLy.getChildAt(i);
                tv.setText(choice);
                tv.setEnabled(true);
                tv.setTextColor(mMainActivity.getColor(R.color.color_482e0c));
                tv.setBackground(mMainActivity.getDrawable(R.mipmap.icon_answer_btn_default));
                tv.setTag(R.id.tagId, choice);
                tv.setOnClickListener(this);
            }
        } else {
            mAnswerLLy.removeAllViews();
            for (int i = 0; i < size; i++) {
                String choice = mChoices.get(i);
                TextView tv = createChoiceView();
                tv.setText(choice);
                tv.setTag(R.id.tagId, choice);
                tv.setOnClickListener(this);
                mAnswerLLy.addView(tv);
            }
        }

    }

    /**
     * 开启生命倒计时
     *
     * @param time 剩余时间 (秒)
     */
    private void startLifeTimer(int time) {
        if (isCounting) {
            return;
        }
        mCountDownS = time;
        cancelLifeTimer();
        isCounting = true;
        mCountDownTimer = new CountDownTimer(mCountDownS * 1000, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (isActivityDestroyed()) {
                    return;
                }
                if (mLifeTimeTv == null) {
                    return;
                }
                // Displays the class's own counter rather than millisUntilFinished, then
                // decrements it, never below zero. With time 90, the first tick shows 90 seconds
                // and the next shows 89.
                mLifeTimeTv.setText(TimeFormatUtils.formatSeconds(mCountDownS));
                if (mCountDownS > 0) {
                    mCountDownS--;
                }
            }

            @Override
            public void onFinish() {
                if (isActivityDestroyed()) {
                    return;
                }
                // When the countdown ends, the label is set to 00:00 and the listener is asked for
                // fresh user info.
                cancelLifeTimer();
                mLifeTimeTv.setText("00:00");
                refreshUserInfo();
            }
        };
        mCountDownTimer.start();
    }

    /**
     * Uses the same colour and background that bindChoices restores, so new and reused choice
     * views look alike.
     */
    private TextView createChoiceView() {
        TextView textView = new TextView(mMainActivity);
        textView.setGravity(Gravity.CENTER);
        textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        textView.setTextColor(mMainActivity.getColor(R.color.color_482e0c));
        textView.setBackground(mMainActivity.getDrawable(R.mipmap.icon_answer_btn_default));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        return textView;
    }

    /**
     * 显示获得金额动画
     *
     * @param money 金额
     */
    private void showAddMoney(String money) {
        if (mMoneyAnimLay == null || mAddMoneyLav == null) {
            return;
        }
        if (mAddMoneyTv == null) {
            return;
        }
        mAddMoneyTv.setText("+" + money);
        mMoneyAnimLay.setVisibility(View.VISIBLE);
        mAddMoneyLav.playAnimation();
    }

    /**
     * A positive count shows the number and hides the bulb icon; zero or a negative count shows
     * only the bulb.
     */
    private void refreshTipsCount() {
        if (mAnswerBean != null && mTipsTipsTv != null) {
            if (mAnswerBean.getTip_status() > 0) {
                mTipsTipsTv.setText(mAnswerBean.getTip_status() + "");
                mTipsTipsTv.setVisibility(View.VISIBLE);
                mTipsTipsIv.setVisibility(View.GONE);
            } else {
                mTipsTipsTv.setVisibility(View.GONE);
                mTipsTipsIv.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The dialog appears only while KEY_ANSWER_TX_DIALOG_SHOW is false (the default when unset).
     * onQuestionLoaded sets that flag just before calling here.
     */
    private void showWithdrawTipsIfNeeded() {
        boolean showed = Hawk.get("KEY_ANSWER_TX_DIALOG_SHOW", Boolean.FALSE);
        if (mAnswerActions != null && !showed) {
            playQuestion(false);
            mAnswerActions.showWithdrawDialog();
        }
    }

    /**
     * 刷新页面数据
     */
    private void refreshPageInfo() {
        if (mAnswerBean == null || mAnswerBean.getLive() == null) {
            return;
        }
        LiveBean live = mAnswerBean.getLive();
        mLifeSumTv.setText(live.getLives() + "");
        int next_live_time = live.getNext_live_time();

        if (next_live_time > 0) {

            if (mCountDownS != next_live_time) {
                cancelLifeTimer();
            }
            startLifeTimer(next_live_time);
        } else if (next_live_time == 0) {
            cancelLifeTimer();
            mLifeTimeTv.setText("00:00");
        } else {
            cancelLifeTimer();
            mLifeTimeTv.setText("已满");
        }

        // A negative count hides the top red package. Zero keeps the icon but makes the badge
        // INVISIBLE, so the badge still takes its space.
        if (mAnswerBean.getRemove_red_num() < 0) {
            mTopRedPackageLay.setVisibility(View.GONE);
        } else {
            int count = mAnswerBean.getRemove_red_num();
            mTopRedPackageLay.setVisibility(View.VISIBLE);
            mTopRedPackageTipsTv.setVisibility(count == 0 ? View.INVISIBLE : View.VISIBLE);
            mTopRedPackageTipsTv.setText(count + "");
        }
        mTxMoneyTv.setText(MoneyFormatter.formatLimit(mAnswerBean.getWithdrawal_limit()));
    }

    /**
     * 提交答案
     */
    private void submitAnswer(String userAnswer, int limit_time) {
        QuestionsBean questionBean = mAnswerBean.getQuestions();
        if (mAnswerListener != null) {
            mAnswerListener.onSubmitAnswer(questionBean.getId() + "",
                    questionBean.getQuestions_num() + "",
                    userAnswer,
                    limit_time + "");
        }
    }

    @Override
    public void onClick(View v) {
        // Applies to every control and choice, before dispatch by id.
        if (!ClickUtils.isClickAllowed()) {
            return;
        }
        switch (v.getId()) {
            case R.id.lifeAddIv:
                if (mAnswerBean != null && mAnswerActions != null) {
                    playQuestion(false);
                    mAnswerActions.onLifeAdd(mAnswerBean.getTi_li_url());
                }
                break;
            case R.id.toTxIv:
                mMainActivity.startActivity(new Intent(mMainActivity, UserWalletActivity.class));
                break;
            case R.id.topHomeIv:
                // To Home
                if (mMainActivity != null) {
                    mMainActivity.onBackPressed();
                }
                break;
            // A count above zero toggles the overlay: a visible overlay is hidden, otherwise the
            // listener is asked to load the list. Zero or negative counts only show a toast.
            case R.id.topRedPackageIv:
                // 显示今日可领取红包
                if (mAnswerBean != null && mAnswerBean.getRemove_red_num() > 0) {
                    if (mOpenRedLay.getVisibility() == View.VISIBLE) {
                        mOpenRedLay.setVisibility(View.GONE);
                    } else {
                        if (mAnswerListener != null) {
                            mAnswerListener.onRedPackClick();
                        }
                    }

                } else {
                    ToastUtils.show("今日红包已拆完，请明日再来");
                }
                break;
            case R.id.deaconSwitchIv:
                // 是否读题
                isReading = !isReading;
                mDeaconSwitchIv.setSelected(isReading);
                playQuestion(isReading);
                Hawk.put("KEY_ANSWER_READ", isReading);
                break;
            case R.id.luckyPackFl:
                // 锦鲤红包
                // 显示锦鲤红包说明
                if (mLuckyPackTipsIv != null) {
                    // The explanation shows for 1500 ms; a second tap hides it early. The delayed
                    // task still runs later and hides it again.
                    if (mLuckyPackTipsIv.getVisibility() != View.VISIBLE) {
                        mLuckyPackTipsIv.setVisibility(View.VISIBLE);
                        DelayUtil.postDelayed(new DelayedTask() {
                            @Override
                            public void run() {
                                if (isActivityDestroyed()) {
                                    return;
                                }
                                mLuckyPackTipsIv.setVisibility(View.GONE);
                            }
                        }, 1500L);
                    } else {
                        mLuckyPackTipsIv.setVisibility(View.GONE);
                    }

                }
                break;

            case R.id.openRedLay:
                // The overlay is hidden before playQuestion(true), because playQuestion returns
                // without acting while the overlay is visible.
                if (mOpenRedLay.getVisibility() == View.VISIBLE) {
                    mOpenRedLay.setVisibility(View.GONE);
                }
                playQuestion(true);
                break;

            case R.id.tipsFl:
                onTipsClick();
                break;

            // Choice views have no id of their own and land here. A view without a tag string does
            // nothing.
            default:
                // 点了某个选项
                String tag = (String) v.getTag(R.id.tagId);
                if (mAnswerBean != null && mAnswerBean.getQuestions() != null) {
                    if (!TextUtils.isEmpty(tag)) {
                        // With zero or negative lives the answer is not submitted and onNoLives is
                        // shown instead. A null live object skips this check.
                        if (mAnswerBean.getLive() != null) {
                            LiveBean liveBean = mAnswerBean.getLive();
                            int liveSum = liveBean.getLives();
                            if (liveSum <= 0) {
                                if (mAnswerActions != null) {
                                    playQuestion(false);
                                    mAnswerActions.onNoLives(mAnswerBean.getLive());
                                }
                                return;
                            }
                        }
                        // Disabled so the same choice cannot be submitted twice before the result
                        // or error arrives.
                        v.setEnabled(false);
                        mSelectAnsTv = (TextView) v;
                        mAnswerBean.getQuestions().setUserSelectAnswer(tag);
                        submitAnswer(tag, 0);
                    }
                }
                break;
        }
    }

    /**
     * Re-enables the last tapped choice so the user can try again. Code 3002 goes to onNoLives,
     * the same route as the local lives check in onClick; any other non-empty message is shown as
     * a toast.
     */
    public void onAnswerError(int error_code, String error) {
        if (isActivityDestroyed()) {
            return;
        }
        if (mPullRefreshLayout != null) {
            mPullRefreshLayout.setRefreshing(false);
        }
        if (mSelectAnsTv != null) {
            mSelectAnsTv.setEnabled(true);
        }
        if (error_code == 3002) {
            // 体力不足
            if (mAnswerBean.getLive() != null && mAnswerActions != null) {
                playQuestion(false);
                mAnswerActions.onNoLives(mAnswerBean.getLive());
            }
        } else {
            if (!TextUtils.isEmpty(error)) {
                ToastUtils.show(error);
            }
        }
    }

    /**
     * Inflates the layout with no parent; the caller attaches it through getRootView. It then
     * requests the first question.
     */
    public void createView(Bundle savedInstanceState) {
        if (mMainActivity == null) {
            return;
        }
        FrameLayout view = (FrameLayout) LayoutInflater.from(mMainActivity).inflate(R.layout.view_answer, null);
        bindViews(view);
        loadQuestion();
    }

    /**
     * 标出正确答案并显示引导
     */
    public void showRightAnswer() {
        if (isActivityDestroyed()) {
            return;
        }
        if (mChoices == null || mAnswerLLy == null
                || mAnswerBean == null || mAnswerBean.getQuestions() == null) {
            EventBus.getDefault().post(new LoadingEvent(false));
            return;
        }
        int size = mChoices.size();
        mAnswerBean.setTip_status(mAnswerBean.getTip_status() - 1);
        String rightAnswer = mAnswerBean.getQuestions().getRight_anser();
        TextView rightTv = null;
        if (size > 0 && mAnswerLLy.getChildCount() == size) {
            String choice;
            for (int i = 0; i < size; i++) {
                choice = mChoices.get(i);
                if (TextUtils.equals(choice, rightAnswer)) {
                    rightTv = (TextView) mAnswerLLy.getChildAt(i);
                    rightTv.setEnabled(true);
                    rightTv.setTextColor(Color.WHITE);
                    rightTv.setBackground(mMainActivity.getDrawable(R.mipmap.icon_answer_btn_right));
                    break;
                }
            }
        }
        showGuide(rightTv);
    }

    /**
     * 答案提示显示(使用答案提示显示绿色答案)
     */
    public void markTipsAnswer() {
        if (isActivityDestroyed()) {
            return;
        }
        if (mChoices == null || mAnswerLLy == null) {
            return;
        }
        if (mAnswerBean == null || mAnswerBean.getQuestions() == null) {
            return;
        }
        int size = mChoices.size();
        mAnswerBean.setTip_status(mAnswerBean.getTip_status() - 1);
        String rightAnswer = mAnswerBean.getQuestions().getRight_anser();
        if (size > 0 && mAnswerLLy.getChildCount() == size) {
            String choice;
            for (int i = 0; i < size; i++) {
                choice = mChoices.get(i);
                if (TextUtils.equals(choice, rightAnswer)) {
                    TextView tv = (TextView) mAnswerLLy.getChildAt(i);
                    tv.setEnabled(true);
                    tv.setTextColor(Color.WHITE);
                    tv.setBackground(mMainActivity.getDrawable(R.mipmap.icon_answer_btn_right));
                    break;
                }
            }
        }
        refreshTipsCount();
    }

    /**
     * Stops the effect player and ends any pull-refresh. A missing page or question shows a toast
     * and finishes the activity.
     */
    public void onQuestionLoaded(AnswerPageBean bean) {
        if (isActivityDestroyed()) {
            return;
        }
        ActivityCleaner.getInstance().stop();
        if (mPullRefreshLayout != null) {
            mPullRefreshLayout.setRefreshing(false);
        }
        if (bean == null || bean.getQuestions() == null) {
            ToastUtils.show("获取题目失败！");
            if (mMainActivity != null) {
                mMainActivity.finish();
            }
            return;
        }

        // Stored before refreshPageInfo and bindChoices, because both read these fields.
        mAnswerBean = bean;
        QuestionsBean question = bean.getQuestions();
        mChoices = question.getChoice();

        refreshPageInfo();
        // 当前关卡数显示
        mLevelTv.setText("第" + question.getQuestions_num() + "关");
        mQuestionTv.setText(question.getQuestion());
        // Prefers voice_question and falls back to the question text. This calls the player
        // directly, so the open-red overlay does not gate it.
        if (isReading) {
            if (!TextUtils.isEmpty(question.getVoice_question())) {
                VoicePlayer.getInstance().play(question.getVoice_question());
            } else {
                VoicePlayer.getInstance().play(question.getQuestion());
            }
        } else {
            VoicePlayer.getInstance().stop();
        }
        bindChoices();
        // 锦鲤进度
        if (bean.getLevel_rate_start() >= 0 &&
                bean.getLevel_rate_end() >= 0) {
            mLuckyPackFl.setVisibility(View.VISIBLE);
            mLuckyPackPb.setMax(bean.getLevel_rate_end());
            mLuckyPackPb.setProgress(bean.getLevel_rate_start());
            // 进度已满且未领取时
            // 发起请求等级红包的请求
            if (bean.getLevel_rate_start() == bean.getLevel_rate_end() && !bean.isQuestion_red_record()) {
                requestLevelRed(bean.getLevel_rate_start(), bean.isIs_first_get_question_red());
            }
        } else {
            mLuckyPackFl.setVisibility(View.GONE);
        }

        // 提现红包显示
        if (bean.getWithdraw_rate_start() >= 0 && bean.getWithdraw_rate_end() >= 0) {
            // 提现进度条显示
            mRedPackFl.setVisibility(View.VISIBLE);
            mRedPackPb.setMax(bean.getWithdraw_rate_end());
            mRedPackPb.setProgress(bean.getWithdraw_rate_start());
            // 提现红包提示
            mRedPackTipsText.setVisibility(View.VISIBLE);
            mRedPackTipsText.setText(Html.fromHtml(mMainActivity.getString(R.string.answer_red_pack_tips,
                    MoneyFormatter.format(bean.getWithdraw_rule_money()),
                    bean.getWithdraw_rule_num() + "")));

            // 提现进度已满时弹出提现提示
            if (bean.getWithdraw_rate_start() == bean.getWithdraw_rate_end()) {
                // Shows the withdraw dialog once for each distinct end value. Example: stored 0
                // and end 10 stores 10 and clears the flag, so the dialog shows. A later load with
                // end 10 sets the flag, so it does not show again.
                int indexLevel = Hawk.get("KEY_ANSWER_TX_DIALOG_SHOW_INDEX", 0);
                if (indexLevel != bean.getWithdraw_rate_end()) {
                    indexLevel = bean.getWithdraw_rate_end();
                    Hawk.put("KEY_ANSWER_TX_DIALOG_SHOW_INDEX", indexLevel);
                    Hawk.put("KEY_ANSWER_TX_DIALOG_SHOW", Boolean.FALSE);
                } else {
                    Hawk.put("KEY_ANSWER_TX_DIALOG_SHOW", Boolean.TRUE);
                }

                showWithdrawTipsIfNeeded();
            }
        } else {
            mRedPackFl.setVisibility(View.GONE);
            mRedPackTipsText.setVisibility(View.GONE);
        }
        // Runs last so the badge reflects tip_status from the new bean.
        refreshTipsCount();
        if (mAnswerListener != null) {
            mAnswerListener.onQuestionShown();
        }
    }

    /**
     * Copies only the red count, the withdrawal limit and, when present, the live data into the
     * cached bean; the current question is left unchanged.
     */
    public void onPageRefreshed(AnswerPageBean pageBean) {
        if (isActivityDestroyed()) {
            return;
        }
        if (pageBean == null || mAnswerBean == null) {
            return;
        }
        mAnswerBean.setRemove_red_num(pageBean.getRemove_red_num());
        mAnswerBean.setWithdrawal_limit(pageBean.getWithdrawalLimit());
        if (pageBean.getLive() != null) {
            mAnswerBean.setLive(pageBean.getLive());
        }
        refreshPageInfo();
    }

    /**
     * With showReward the money animation plays here; otherwise the opened package is handed to
     * the actions callback.
     */
    public void onRedPackageOpened(RedPackageBean redPackageBean, boolean showReward) {
        if (isActivityDestroyed()) {
            return;
        }
        if (showReward) {
            showRedReward(redPackageBean);
        } else {
            if (mAnswerActions != null) {
                mAnswerActions.onRedOpened(redPackageBean);
            }
        }
    }

    public void showRedReward(RedPackageBean redPackageBean) {
        if (isActivityDestroyed()) {
            return;
        }
        // The animation's end listener then refreshes user info and resumes the voice.
        showAddMoney(MoneyFormatter.format(redPackageBean.getRed()));
    }

    /**
     * Does nothing at all, neither play nor stop, while the open-red overlay is visible. Any
     * caller that wants the voice stopped must call this before making the overlay visible, and
     * must hide the overlay before asking it to play. With play true but reading switched off or
     * no question text, it falls through to stop.
     */
    public void playQuestion(boolean play) {
        if (mOpenRedLay != null) {
            if (mOpenRedLay.getVisibility() == View.VISIBLE) {
                return;
            }
        }
        if (play && isReading) {
            if (mAnswerBean != null && mAnswerBean.getQuestions() != null) {
                if (!TextUtils.isEmpty(mAnswerBean.getQuestions().getQuestion())) {
                    // Reads the question text, not voice_question, unlike onQuestionLoaded.
                    VoicePlayer.getInstance().play(mAnswerBean.getQuestions().getQuestion());
                    return;
                }
            }
        }
        VoicePlayer.getInstance().stop();
    }

    /**
     * Null before createView.
     */
    public View getRootView() {
        return mAnswerFl;
    }

    /**
     * A null or empty list, or a missing overlay, leaves everything unchanged. The voice is
     * stopped before the overlay is made visible, as playQuestion requires.
     */
    public void showOpenRedList(List<AnswerRedBean> answerRedBeans) {
        if (isActivityDestroyed()) {
            return;
        }
        if (answerRedBeans == null || answerRedBeans.isEmpty() || mOpenRedLay == null) {
            return;
        }
        playQuestion(false);
        this.mAnswerRedBeans = answerRedBeans;
        mOpenRedLay.setVisibility(View.VISIBLE);
        // The adapter is created once and later reused through updateData. Its convert enables a
        // package image only when its status is 1.
        if (mRedListAdapter == null) {
            mRedListAdapter = new RedListAdapter<AnswerRedBean>(mMainActivity,
                    R.layout.item_answer_red, mAnswerRedBeans) {
                @Override
                public void convert(RuleViewHolder holder, AnswerRedBean item, int position) {
                    holder.findView(R.id.redIv).setEnabled(item.getStatus() == 1);
                }
            };
            mOpenRedGv.setAdapter(mRedListAdapter);
        } else {
            mRedListAdapter.updateData(mAnswerRedBeans);
        }
        // The item listener is replaced on each call. It reads mAnswerRedBeans, so it always sees
        // the latest list.
        mOpenRedGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Selects the item at the tapped position. When the position is outside the list,
                // mSelectedRedBean keeps its earlier value.
                int size = mAnswerRedBeans.size();
                for (int i = 0; i < size; i++) {
                    if (position == i) {
                        // 选择某个红包
                        mSelectedRedBean = mAnswerRedBeans.get(i);
                        break;
                    }
                }
                if (mSelectedRedBean == null) {
                    return;
                }
                // 已经选择过这个红包，则不再次进行拆分
                if (mSelectedRedBean.getStatus() == 0) {
                    return;
                }
                mSelectedRedBean.setStatus(0);
                mRedListAdapter.notifyDataSetChanged();
                if (mAnswerActions != null && mSelectedRedBean != null) {
                    mAnswerActions.onSelectRed(mSelectedRedBean.getIndex() + "");
                }
            }
        });

    }

    /**
     * Stops the voice and passes the result together with the current question and user profile to
     * the actions callback. The tapped choice is then coloured right or wrong and the matching
     * effect plays. It stays disabled until bindChoices resets it for the next question.
     */
    public void onAnswerResult(AnswerResultBean bean) {
        if (isActivityDestroyed()) {
            return;
        }
        if (mAnswerActions != null) {
            playQuestion(false);
            mAnswerActions.onAnswerResult(bean, mAnswerBean.getQuestions(), mAnswerBean.getUser_profile());
        }
        if (mSelectAnsTv != null && bean != null) {
            mSelectAnsTv.setTextColor(Color.WHITE);
            mSelectAnsTv.setBackgroundResource(bean.isRight()
                    ? R.mipmap.icon_answer_btn_right
                    : R.mipmap.icon_answer_btn_wrong);
            if (bean.isRight()) {
                ActivityCleaner.getInstance().playRight();
            } else {
                ActivityCleaner.getInstance().playWrong();
            }
        }
    }

    /**
     * Reloads the question; onQuestionLoaded or onAnswerError then turns the refresh indicator
     * off.
     */
    @Override
    public void onRefresh() {
        loadQuestion();
    }

    /**
     * The toast always shows. The cached live data is replaced only when both the bean and
     * liveBean exist, and reading then resumes.
     */
    public void onLifeAdded(LiveBean liveBean) {
        if (isActivityDestroyed()) {
            return;
        }
        ToastUtils.show("增加体力成功！");
        if (mAnswerBean != null && liveBean != null) {
            mAnswerBean.setLive(liveBean);
            refreshPageInfo();
        }
        playQuestion(true);
    }
}
