/*
 * Builds and drives a home screen inside an Activity. The constructor stores the host, listener
 * and router. onCreateView inflates the layout, wires the clicks and asks the listener for data.
 * The host then delivers results through onPageLoaded or onPageError, and renderPage turns the
 * latest HomePageBean into visibility, text, images and up to four countdown timers. The shared
 * state is homePage, the timer fields (non-null while a countdown runs, which the click handlers
 * read as "not ready yet") and pendingRefresh, which is set before opening another screen and
 * consumed by onResume. onCreateView must run before any method that touches views.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.binioter.guideview.Guide;
import com.binioter.guideview.GuideBuilder;
import com.bumptech.glide.Glide;
import com.quateto.AppApplication;
import com.quateto.base.PullRefreshLayout;
import com.quateto.shenguanji.R;
import com.quateto.shenguanji.activity.AnswerActivity;
import com.quateto.shenguanji.activity.HomeActivity;
import com.quateto.shenguanji.activity.LotteryActivity;
import com.quateto.shenguanji.activity.UserWalletActivity;
import com.quateto.shenguanji.anim.AnimManager;
import com.quateto.shenguanji.bean.HomePageBean;
import com.quateto.shenguanji.bean.RoleUpBean;
import com.quateto.shenguanji.bean.UserSignPageBean;
import com.quateto.shenguanji.bean.WechatBean;
import com.quateto.utils.AdCacheUtil;
import com.quateto.utils.ClickUtils;
import com.quateto.utils.ToastUtils;
import com.quateto.utils.TimeUtils;
import com.orhanobut.hawk.Hawk;

/**
 * Serves as the single click listener for every view wired in bindViews and as the pull-to-refresh
 * listener; each path ends in a router dialog, an Activity start or a listener call.
 */
public class HomePageView implements View.OnClickListener, PullRefreshLayout.OnRefreshListener {

    /**
     * Host used to inflate the layout, start Activities and show the guide. When it is null,
     * onCreateView does nothing and isActivityGone reports true, so every guarded callback becomes
     * a no-op.
     */
    private Activity activity;

    /**
     * Receives reload requests through notifyCallback, plus upgrade and guide events.
     */
    private HomePageListener listener;

    private FrameLayout rootView;
    private RelativeLayout topTxLayout;
    private ImageView gradeDescImg, gradeImg;
    /**
     * Each timer is non-null only while its countdown runs; the cancel methods both stop it and
     * null it. onTreeClick, onShakeClick and onRedClick read a non-null tree, shake or rain timer
     * as "cannot claim yet".
     */
    private CountDownTimer treeTimer, shakeTimer, lifeTimer, rainRedTimer;
    private PullRefreshLayout refreshLayout;
    private ImageView loginImg, rankImg, settingImg, daTiImg, treeImg, txRightNowImg, lifeAddImg, upgradeImg, toTxImg, topRedImg;
    private RelativeLayout treeLayout;
    private TextView txTipsText, yiyNumText, yqsCountDownText, hbyNumText, treeTipsText, txMoneyText, lifeSumText, lifeTimeText;
    private LottieAnimationView yaoAnim, taskAnim, yuAnim, zhuanAnim, daTiAnim;
    /**
     * Last bean passed to onPageLoaded; null before the first load, and the handlers that read it
     * check for that.
     */
    private HomePageBean homePage;
    /**
     * Built once on the first playRedAnim call and reused for every later burst.
     */
    private AnimManager redAnim;
    private LinearLayout hbyLayout, yiyLayout;
    private ImageView redAnimStartImg;
    /**
     * Set just before leaving for another Activity or page, so that onResume triggers exactly one
     * reload on return.
     */
    private boolean pendingRefresh;
    private HomeRouter router;
    /**
     * True from the guide's onShown until its onDismiss; showGuide builds nothing while it is set.
     */
    private boolean guideShown;
    private AnimManager startQuestionAnim;
    private String TAG = "DT-HomePageView";

    /**
     * Replaces any running rain countdown, then ticks once per second with the remaining time. For
     * example, renderPage passing 90 seconds gives 90000 ms, about 90 label updates, then
     * onFinish.
     */
    private void startRainRedTimer(long time) {
        cancelRainRedTimer();
        rainRedTimer = new CountDownTimer(time, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // CountDownTimer callbacks can still arrive after the host is finishing, so views
                // are left alone then.
                if (isActivityGone()) {
                    return;
                }
                if (hbyNumText != null) {
                    hbyNumText.setText(TimeUtils.formatCountDown(millisUntilFinished));
                }
            }

            @Override
            public void onFinish() {
                if (isActivityGone()) {
                    return;
                }
                // Restores the count label in the same format renderPage uses. Nulling the timer
                // is what lets onRedClick proceed again.
                if (homePage != null && hbyNumText != null) {
                    hbyNumText.setText("剩余" + homePage.getRainRedNum() + "次");
                    cancelRainRedTimer();
                }

            }
        };
        rainRedTimer.start();

    }

    /**
     * Stops both fly animations. It runs when the red animation ends, so a question animation
     * still playing is cut short too.
     */
    private void stopAnims() {
        if (redAnim != null) {
            redAnim.stop();
        }
        if (startQuestionAnim != null) {
            startQuestionAnim.stop();
        }
    }

    /**
     * Every view lookup depends on rootView having been inflated by onCreateView, so calling this
     * earlier throws.
     */
    private void bindViews() {
        refreshLayout = rootView.findViewById(R.id.pull_refresh_layout);
        RelativeLayout rootLayout = rootView.findViewById(R.id.root_layout);
        topTxLayout = rootView.findViewById(R.id.top_tx_lay);
        gradeDescImg = rootView.findViewById(R.id.grade_dec);
        gradeImg = rootView.findViewById(R.id.grade_img);

        loginImg = rootView.findViewById(R.id.login);
        rankImg = rootView.findViewById(R.id.rank);
        treeImg = rootView.findViewById(R.id.tree);

        yaoAnim = rootView.findViewById(R.id.yao);
        taskAnim = rootView.findViewById(R.id.task);
        yuAnim = rootView.findViewById(R.id.yu);
        zhuanAnim = rootView.findViewById(R.id.zhuan);

        yiyNumText = rootView.findViewById(R.id.yiy_num);
        hbyNumText = rootView.findViewById(R.id.hby_num);

        yqsCountDownText = rootView.findViewById(R.id.yqs_count_down);
        treeTipsText = rootView.findViewById(R.id.tree_tips);

        upgradeImg = rootView.findViewById(R.id.upgrade);
        daTiAnim = rootView.findViewById(R.id.da_ti);
        txTipsText = rootView.findViewById(R.id.tx_tips);
        settingImg = rootView.findViewById(R.id.setting);

        txMoneyText = rootView.findViewById(R.id.txMoneyTv);
        toTxImg = rootView.findViewById(R.id.toTxIv);
        lifeAddImg = rootView.findViewById(R.id.lifeAddIv);
        lifeSumText = rootView.findViewById(R.id.lifeSumTv);
        lifeTimeText = rootView.findViewById(R.id.lifeTimeTv);
        treeLayout = rootView.findViewById(R.id.tree_view);

        txRightNowImg = rootView.findViewById(R.id.tx_right_now);
        hbyLayout = rootView.findViewById(R.id.hby_view);
        yiyLayout = rootView.findViewById(R.id.yiy_view);
        redAnimStartImg = rootView.findViewById(R.id.red_anim_start);
        topRedImg = rootView.findViewById(R.id.topRedIv);
        daTiImg = rootView.findViewById(R.id.da_ti_img);

        // The root layout has no case in onClick, so a tap there only passes through the
        // ClickUtils gate and does nothing else.
        rootLayout.setOnClickListener(this);
        settingImg.setOnClickListener(this);
        loginImg.setOnClickListener(this);
        rankImg.setOnClickListener(this);
        treeImg.setOnClickListener(this);
        yaoAnim.setOnClickListener(this);
        taskAnim.setOnClickListener(this);
        yuAnim.setOnClickListener(this);
        zhuanAnim.setOnClickListener(this);
        toTxImg.setOnClickListener(this);
        lifeAddImg.setOnClickListener(this);
        upgradeImg.setOnClickListener(this);
        daTiAnim.setOnClickListener(this);
        txRightNowImg.setOnClickListener(this);

        refreshLayout.setOnRefreshListener(this);

        // Shows the level cached in Hawk (1 if none was stored) before any network data arrives.
        // The empty URLs force the built-in level images.
        updateGrade(Hawk.get("KEY_USER_LEVER", 1), "", "");
    }

    /**
     * Runs after every successful load. Its views must already be bound, because only homePage is
     * null-checked.
     */
    private void renderPage() {
        if (homePage == null) {
            return;
        }
        // All timers are cancelled first, so a reload neither leaves a stale countdown running nor
        // keeps a non-null timer blocking clicks. Only those whose next time is still above 1 are
        // restarted below.
        cancelLifeTimer();
        cancelShakeTimer();
        cancelTreeTimer();
        cancelRainRedTimer();
        if (homePage.getDrawRule() != null) {
            if (homePage.getDrawRule().getMoney() > 0) {
                topTxLayout.setVisibility(View.VISIBLE);
            } else {
                topTxLayout.setVisibility(View.GONE);
            }
            // The withdraw tip comes from a format resource filled with money and num as strings,
            // then passed through Html.fromHtml so the resource may carry markup.
            txTipsText.setText(Html.fromHtml(activity.getString(R.string.home_withdraw_tips, homePage.getDrawRule().getMoney() + "", homePage.getDrawRule().getNum() + "")));
        } else {
            topTxLayout.setVisibility(View.GONE);
        }
        txMoneyText.setText("¥" + homePage.getWithdrawalLimit());
        if (homePage.getLive() != null) {
            // A next time of 1 or less counts as ready: 1 shows "已满" instead of starting a
            // one-second timer.
            if (homePage.getLive().getNextLiveTime() > 1) {
                startLifeTimer(homePage.getLive().getNextLiveTime() * 1000);
            } else {
                lifeTimeText.setText("已满");
            }
            lifeSumText.setText("" + homePage.getLive().getLives());
        }
        // When no rain countdown starts, the label shows either the count or "已领完". onRedClick
        // compares the label against that exact string, so changing this text silently disables
        // its sold-out check.
        if (homePage.getRainRedNextLiveTime() > 1) {
            startRainRedTimer(homePage.getRainRedNextLiveTime() * 1000L);
        } else {
            if (homePage.getRainRedNum() > 0) {
                hbyNumText.setText("剩余" + homePage.getRainRedNum() + "次");
            } else {
                hbyNumText.setText("已领完");
            }
        }
        // Same rule as the rain block; onShakeClick depends on the same "已领完" text in yiyNumText.
        if (homePage.getShakeNumNextLiveTime() > 1) {
            startShakeTimer(homePage.getShakeNumNextLiveTime() * 1000L);
        } else {
            if (homePage.getShakeNum() > 0) {
                yiyNumText.setText("剩余" + homePage.getShakeNum() + "次");
            } else {
                yiyNumText.setText("已领完");
            }
        }

        // Each server switch shows or hides one entry. Icons load from URLs only when the URL is
        // non-empty; otherwise the layout's own image stays. Glide is given the application
        // context, so loads are not tied to the Activity's lifecycle.
        if (homePage.getImages() != null) {
            if (homePage.getImages().isLoginSwitch()) {
                // A profile whose isOpenid is true shows the user's picture; otherwise the
                // configured login icon is shown if one is set. When there is no profile, only the
                // visibility changes.
                if (homePage.getUserProfile() != null) {
                    if (homePage.getUserProfile().isOpenid()) {
                        Glide.with(AppApplication.getInstance().getApplicationContext())
                                .load(homePage.getUserProfile().getPic()).into(loginImg);
                    } else {
                        if (!TextUtils.isEmpty(homePage.getImages().getLoginIcon())) {
                            Glide.with(AppApplication.getInstance().getApplicationContext())
                                    .load(homePage.getImages().getLoginIcon()).into(loginImg);
                        }
                    }

                }
                loginImg.setVisibility(View.VISIBLE);
            } else {
                loginImg.setVisibility(View.GONE);
            }
            if (homePage.getImages().isPhbSwitch()) {
                if (!TextUtils.isEmpty(homePage.getImages().getPhbIcon())) {
                    Glide.with(AppApplication.getInstance().getApplicationContext())
                            .load(homePage.getImages().getPhbIcon()).into(rankImg);
                }
                rankImg.setVisibility(View.VISIBLE);
            } else {
                rankImg.setVisibility(View.GONE);
            }
            // This visibility can be overridden by the money tree block below. For example,
            // isYqsSwitch false hides the layout here, but a money tree that is not closed sets it
            // VISIBLE again.
            if (homePage.getImages().isYqsSwitch()) {
                if (!TextUtils.isEmpty(homePage.getImages().getYqsIcon())) {
                    Glide.with(AppApplication.getInstance().getApplicationContext())
                            .load(homePage.getImages().getYqsIcon()).into(treeImg);
                }
                treeLayout.setVisibility(View.VISIBLE);
            } else {
                treeLayout.setVisibility(View.GONE);
            }
            if (homePage.getImages().isYiySwitch()) {
                yiyLayout.setVisibility(View.VISIBLE);
            } else {
                yiyLayout.setVisibility(View.GONE);
            }
            if (homePage.getImages().isTaskSwitch()) {
                taskAnim.setVisibility(View.VISIBLE);
            } else {
                taskAnim.setVisibility(View.GONE);
            }
            if (homePage.getImages().isHbySwitch()) {
                hbyLayout.setVisibility(View.VISIBLE);
            } else {
                hbyLayout.setVisibility(View.GONE);
            }
            if (homePage.getImages().isDzpSwitch()) {
                zhuanAnim.setVisibility(View.VISIBLE);
            } else {
                zhuanAnim.setVisibility(View.GONE);
            }
        }
        if (homePage.getMoneyTree() != null) {
            if (homePage.getMoneyTree().isMoneyTreeClose()) {
                treeLayout.setVisibility(View.GONE);
            } else {
                // With unlock 1, the tree shows either a countdown or the amount tip. Otherwise it
                // shows a gray icon with both texts hidden, and onTreeClick answers unlock 0 with
                // a toast.
                if (homePage.getMoneyTree().getUnlock() == 1) {
                    treeImg.setBackgroundResource(R.mipmap.icon_tree_home);
                    int nextLiveTime = homePage.getMoneyTree().getNextLiveTime();
                    if (nextLiveTime > 1) {
                        startTreeTimer(nextLiveTime * 1000);
                        yqsCountDownText.setVisibility(View.VISIBLE);
                        treeTipsText.setVisibility(View.GONE);
                    } else {
                        yqsCountDownText.setVisibility(View.GONE);
                        treeTipsText.setVisibility(View.VISIBLE);
                    }
                    // The amount is written even while the countdown is showing, so when the tree
                    // timer finishes and reveals the tips view, it already holds the value.
                    treeTipsText.setText("¥" + homePage.getMoneyTree().getRed());
                } else {
                    yqsCountDownText.setVisibility(View.GONE);
                    treeTipsText.setVisibility(View.GONE);
                    treeImg.setBackgroundResource(R.mipmap.icon_gray_tree_home);
                }
                treeLayout.setVisibility(View.VISIBLE);
            }
        }

        // Server icons are used only when the images block exists and both URLs are non-empty (see
        // updateGrade). The level is cached so the next bindViews shows it before data arrives.
        if (homePage.getUserProfile() != null) {
            if (homePage.getImages() != null) {

                updateGrade(homePage.getUserProfile().getUserLevel(), homePage.getImages().getRenwuIcon(), homePage.getImages().getLvIcon());

            } else {
                updateGrade(homePage.getUserProfile().getUserLevel(), "", "");
            }
            if (homePage.getUserProfile().getIsUpLevel() == 1) {
                upgradeImg.setVisibility(View.VISIBLE);
            } else {
                upgradeImg.setVisibility(View.GONE);
            }
            Hawk.put("KEY_USER_LEVER", homePage.getUserProfile().getUserLevel());
        }
    }

    /**
     * Unlike the other timers, finishing this one requests a full reload instead of updating text
     * locally. The new data then re-renders the life count and any next countdown.
     */
    private void startLifeTimer(long time) {
        cancelLifeTimer();
        lifeTimer = new CountDownTimer(time, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (isActivityGone()) {
                    return;
                }
                if (lifeTimeText != null) {
                    lifeTimeText.setText(TimeUtils.formatCountDown(millisUntilFinished));
                }
            }

            @Override
            public void onFinish() {
                if (isActivityGone()) {
                    return;
                }
                cancelLifeTimer();
                notifyCallback();
            }
        };
        lifeTimer.start();
    }

    private void cancelRainRedTimer() {
        if (rainRedTimer != null) {
            rainRedTimer.cancel();
            rainRedTimer = null;
        }
    }

    /**
     * When it finishes, the countdown text is swapped for the amount tip, and the field is nulled
     * so onTreeClick opens the draw.
     */
    private void startTreeTimer(long time) {
        cancelTreeTimer();
        treeTimer = new CountDownTimer(time, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (isActivityGone()) {
                    return;
                }
                if (yqsCountDownText != null) {
                    yqsCountDownText.setText(TimeUtils.formatCountDown(millisUntilFinished));
                }
            }

            @Override
            public void onFinish() {
                if (isActivityGone()) {
                    return;
                }
                if (yqsCountDownText != null) {
                    yqsCountDownText.setVisibility(View.GONE);
                    treeTipsText.setVisibility(View.VISIBLE);
                    cancelTreeTimer();
                }
            }
        };
        treeTimer.start();
    }

    /**
     * Mirrors startRainRedTimer for the shake entry. Nulling the field on finish unblocks
     * onShakeClick.
     */
    private void startShakeTimer(long time) {
        cancelShakeTimer();
        shakeTimer = new CountDownTimer(time, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (isActivityGone()) {
                    return;
                }
                if (yiyNumText != null) {
                    yiyNumText.setText(TimeUtils.formatCountDown(millisUntilFinished));
                }
            }

            @Override
            public void onFinish() {
                if (isActivityGone()) {
                    return;
                }
                if (homePage != null && yiyNumText != null) {
                    yiyNumText.setText("剩余" + homePage.getShakeNum() + "次");
                    cancelShakeTimer();
                }


            }
        };
        shakeTimer.start();
    }

    /**
     * Checked first in every timer, load and event callback, because those can outlive the host
     * screen.
     */
    private boolean isActivityGone() {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    private void stopRefresh() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    private void cancelShakeTimer() {
        if (shakeTimer != null) {
            shakeTimer.cancel();
            shakeTimer = null;
        }

    }

    /**
     * The only path for requesting new data. It is used on create, pull-to-refresh, resume after
     * leaving, the life timer ending, the red animation ending and WeChat binding. onPageLoaded
     * and onPageError are the entry points that take the result.
     */
    private void notifyCallback() {
        if (listener != null) {
            listener.refreshHomePage();
        }
    }

    private void cancelTreeTimer() {
        if (treeTimer != null) {
            treeTimer.cancel();
            treeTimer = null;
        }
    }

    /**
     * Before any data arrives, the bind dialog opens. With data, a profile whose isOpenid is true
     * opens the user info dialog instead. With data but no profile, the click does nothing.
     */
    private void onLoginClick() {
        if (homePage == null) {
            openLogin();
            return;
        }
        if (homePage.getUserProfile() != null) {
            if (homePage.getUserProfile().isOpenid()) {
                logout();
            } else {
                openLogin();
            }
        }
    }

    private void openLogin() {
        if (router != null) {
            router.showBindWxDialog();
        }
    }

    private void onRankClick() {
        if (router != null) {
            router.showRankDialog();
        }
    }

    /**
     * Needs loaded data for the waiter URL, so before the first load the click is ignored.
     */
    private void onSettingClick() {
        if (router != null && homePage != null) {
            router.showAppSetDialog(homePage.getWaiterUrl());
        }
    }

    private void onTaskClick() {
        if (router != null) {
            router.showGameTaskDialog();
        }
    }

    private void cancelLifeTimer() {
        if (lifeTimer != null) {
            lifeTimer.cancel();
            lifeTimer = null;
        }
    }

    /**
     * With animations disabled, the answer screen opens at once. Otherwise a 600-length fly
     * animation runs from the given view to daTiImg.
     */
    private void playStartQuestionAnim(View view) {
        Logger.d("GUIDE_DEBUG", "showStartQuestionAnim -- start");
        if (!AdCacheUtil.isAnimEnabled()) {
            startAnswer();
            return;
        }
        if (view == null) {
            return;
        }
        // Built lazily once, like redAnim, so the start view is the one from the first call. With
        // animations on, the answer screen is opened from onAnimEnd.
        if (startQuestionAnim == null) {
            AnimManager.Builder builder = new AnimManager.Builder();
            builder.setActivity(activity);
            builder.setDuration(600);
            builder.setAnimModule(AnimManager.AnimModule.SMALL);
            builder.setStartView(view);
            builder.setEndView(daTiImg);
            builder.setListener(new AnimManager.AnimListener() {
                @Override
                public void onAnimEnd(AnimManager animManager) {
                    if (startQuestionAnim != null) {
                        startQuestionAnim.stop();
                    }
                    startAnswer();
                }

                @Override
                public void onAnimStart(AnimManager animManager) {

                }
            });
            builder.setImageKey("animImgUrl");
            startQuestionAnim = builder.build();
        }
        startQuestionAnim.start();
    }

    /**
     * Uses Glide only when both URLs are non-empty. Otherwise it falls back to the built-in images
     * for levels 1 to 9; any other level, for example 10, leaves both images unchanged. Returns
     * early if the views are not bound yet.
     */
    private void updateGrade(int level, String gradeImgUrl, String gradeDecUrl) {//等级显示
        if (gradeDescImg == null || gradeImg == null) {
            return;
        }
        if (TextUtils.isEmpty(gradeImgUrl) || TextUtils.isEmpty(gradeDecUrl)) {
            switch (level) {
                case 1:
                    gradeImg.setImageResource(R.mipmap.view_home_grade_1);
                    gradeDescImg.setImageResource(R.mipmap.view_home_grade_desc_1);
                    break;
                case 2:
                    gradeImg.setImageResource(R.mipmap.view_home_grade_2);
                    gradeDescImg.setImageResource(R.mipmap.view_home_grade_desc_2);
                    break;
                case 3:
                    gradeImg.setImageResource(R.mipmap.view_home_grade_3);
                    gradeDescImg.setImageResource(R.mipmap.view_home_grade_desc_3);
                    break;
                case 4:
                    gradeImg.setImageResource(R.mipmap.view_home_grade_4);
                    gradeDescImg.setImageResource(R.mipmap.view_home_grade_desc_4);
                    break;
                case 5:
                    gradeImg.setImageResource(R.mipmap.view_home_grade_5);
                    gradeDescImg.setImageResource(R.mipmap.view_home_grade_desc_5);
                    break;
                case 6:
                    gradeImg.setImageResource(R.mipmap.view_home_grade_6);
                    gradeDescImg.setImageResource(R.mipmap.view_home_grade_desc_6);
                    break;
                case 7:
                    gradeImg.setImageResource(R.mipmap.view_home_grade_7);
                    gradeDescImg.setImageResource(R.mipmap.view_home_grade_desc_7);
                    break;
                case 8:
                    gradeImg.setImageResource(R.mipmap.view_home_grade_8);
                    gradeDescImg.setImageResource(R.mipmap.view_home_grade_desc_8);
                    break;
                case 9:
                    gradeImg.setImageResource(R.mipmap.view_home_grade_9);
                    gradeDescImg.setImageResource(R.mipmap.view_home_grade_desc_9);
                    break;
            }
        } else {
            Glide.with(AppApplication.getInstance().getApplicationContext())
                    .load(gradeImgUrl).into(gradeImg);
            Glide.with(AppApplication.getInstance().getApplicationContext())
                    .load(gradeDecUrl).into(gradeDescImg);
        }
    }

    /**
     * The ClickUtils gate runs before the id dispatch, so a click it rejects is dropped entirely.
     * Ids without a case fall through silently.
     */
    @Override
    public void onClick(View v) {
        if (!ClickUtils.isClickAllowed()) {
            return;
        }
        switch (v.getId()) {
            case R.id.setting:
                onSettingClick();//设置
                break;
            case R.id.login:
                onLoginClick();
                break;
            case R.id.rank:
                onRankClick();
                break;
            case R.id.tree:
                onTreeClick();
                break;
            case R.id.task:
                onTaskClick();
                break;
            case R.id.toTxIv:
                openWallet();
                break;
            case R.id.yu:
                onRedClick();
                break;
            case R.id.yao:
                onShakeClick();
                break;
            case R.id.da_ti:
                onDaTiClick();
                break;
            case R.id.zhuan:
                openLottery();
                break;
            case R.id.upgrade:
                onUpgradeClick();
                break;
            case R.id.lifeAddIv:
                openLifeAdd();
                break;
            case R.id.tx_right_now:
                onWithdrawClick();
                break;
        }
    }

    /**
     * Opens the router's user info dialog with the uname and the getZhuXiaoUrl value. It requires
     * loaded data with a profile.
     */
    private void logout() {
        if (router != null && homePage != null && homePage.getUserProfile() != null) {
            router.showUserInfoDialog(homePage.getUserProfile().getUname(), homePage.getZhuXiaoUrl());
        }
    }

    /**
     * Pure pass-through to the router; null router means the data is dropped.
     */
    public void onSignInfo(UserSignPageBean bean) {
        if (router != null) {
            router.showSignIn(bean);
        }
    }

    /**
     * Checks run in order: a locked tree (unlock 0) toasts, then a running tree countdown toasts,
     * and only then does the draw open. Before the first load the lock check is skipped, because
     * homePage is null.
     */
    public void onTreeClick() {
        if (homePage != null && homePage.getMoneyTree() != null && homePage.getMoneyTree().getUnlock() == 0) {
            ToastUtils.show("答题升级解锁摇钱树可领取现金~");
            return;
        }
        if (treeTimer != null) {
            ToastUtils.show("还不能领取，稍等一下~");
            return;
        }
        if (router != null) {
            router.showLuckyDraw();
        }
    }

    /**
     * Only shows the failure toast while the host is alive; no state changes.
     */
    public void showBindFailed() {
        if (isActivityGone()) {
            return;
        }
        ToastUtils.show("绑定失败，请稍后再试！");
    }

    /**
     * Refuses while the rain countdown runs or while the label holds the sold-out text written by
     * renderPage. Otherwise it marks a pending refresh, so returning from the page reloads the
     * counts.
     */
    public void onRedClick() {//红包
        if (rainRedTimer != null) {
            ToastUtils.show("还不能领取，稍等一下~");
            return;
        }
        if (hbyNumText != null && "已领完".equals(hbyNumText.getText().toString())) {
            ToastUtils.show("今日红包雨次数已用完，请明日再来~");
            return;
        }
        if (router != null && homePage != null) {
            pendingRefresh = true;//刷新
            router.openHbyPage(homePage.getHbyUrl());
        }
    }

    /**
     * Delegates to the listener; no local state changes.
     */
    private void onUpgradeClick() {
        if (listener != null) {
            listener.showUpgrade();
        }
    }

    public void onWithdrawClick() {
        if (router != null) {
            router.showTxTaskDialog();
        }
    }

    /**
     * Needs loaded data for the rules URL; does nothing before the first load.
     */
    public void openLifeAdd() {
        if (router != null && homePage != null) {
            router.showRulesDialog(homePage.getTiLiUrl());
        }
    }

    /**
     * The question animation flies from the life count text to daTiImg; because the animator is
     * built once, this start view is the one it keeps.
     */
    public void onDaTiClick() {
        playStartQuestionAnim(lifeSumText);
    }

    /**
     * Marks a pending refresh so that onResume reloads the page after the Activity returns.
     */
    private void openLottery() {
        // 幸运大转盘
        if (activity != null) {
            pendingRefresh = true;
            Intent intent = new Intent(activity, LotteryActivity.class);
            activity.startActivity(intent);

        }
    }

    /**
     * Reached either directly or from the question animation's end. Like openLottery, it marks a
     * reload for onResume.
     */
    private void startAnswer() {
        if (activity != null) {
            pendingRefresh = true;
            Intent intent = new Intent(activity, AnswerActivity.class);
            activity.startActivity(intent);
        }
    }

    /**
     * Same gating as onRedClick, but it opens a dialog rather than another screen, so
     * pendingRefresh is not set.
     */
    public void onShakeClick() {
        if (shakeTimer != null) {
            ToastUtils.show("还不能领取，稍等一下~");
            return;
        }
        if (yiyNumText != null && "已领完".equals(yiyNumText.getText().toString())) {
            ToastUtils.show("今日摇一摇次数已用完，请明日再来~");
            return;
        }
        if (router != null) {
            router.showLotteryDialog();
        }
    }

    /**
     * Starts the same animator five times, at 0 and after delays of 100, 200, 300 and 400, to give
     * a burst effect. Each delayed start rechecks the host through startRedAnim. When the
     * animation ends, both animations stop and a reload is requested.
     */
    private void playRedAnim(View view) {
        if (view == null) {
            return;
        }

        if (redAnim == null) {
            AnimManager.Builder builder = new AnimManager.Builder();
            builder.setActivity(activity);
            builder.setAnimModule(AnimManager.AnimModule.SMALL);
            builder.setStartView(view);
            builder.setEndView(topRedImg);
            builder.setListener(new AnimManager.AnimListener() {
                @Override
                public void onAnimEnd(AnimManager animManager) {
                    stopAnims();
                    notifyCallback();
                }

                @Override
                public void onAnimStart(AnimManager animManager) {

                }
            });
            builder.setImageKey("red");
            builder.setDuration(1000);
            redAnim = builder.build();
        }
        startRedAnim();
        DelayUtil.postDelayed(new DelayedTask() {
            @Override
            public void run() {
                startRedAnim();
            }
        }, 100);
        DelayUtil.postDelayed(new DelayedTask() {
            @Override
            public void run() {
                startRedAnim();
            }
        }, 200);
        DelayUtil.postDelayed(new DelayedTask() {
            @Override
            public void run() {
                startRedAnim();
            }
        }, 300);
        DelayUtil.postDelayed(new DelayedTask() {
            @Override
            public void run() {
                startRedAnim();
            }
        }, 400);
    }

    /**
     * Shared by the immediate and delayed starts so that none of them touches a finished host.
     */
    private void startRedAnim() {
        if (isActivityGone()) {
            return;
        }
        if (redAnim != null) {
            redAnim.start();
        }
    }

    /**
     * Null until onCreateView has inflated the layout.
     */
    public View getRootView() {
        return rootView;
    }

    /**
     * Only requests data; the spinner is cleared later in onPageLoaded or onPageError.
     */
    @Override
    public void onRefresh() {
        notifyCallback();
    }

    /**
     * status is not read. A null data is stored as is, so renderPage then returns early and the
     * screen keeps its previous content, while homePage-based handlers treat the page as not
     * loaded.
     */
    public void onPageLoaded(HomePageBean data, int status) {
        if (isActivityGone()) {
            return;
        }
        stopRefresh();
        homePage = data;
        renderPage();
    }

    /**
     * Keeps the previous homePage and rendering; only the spinner stops and the error is logged.
     */
    public void onPageError(String errMsg, int status) {
        if (isActivityGone()) {
            return;
        }
        stopRefresh();
        Logger.e(TAG, "errMsg = " + errMsg + " status = " + status);

    }

    public void playTopRedAnim() {
        playRedAnim(redAnimStartImg);

    }

    /**
     * Inflates with a null parent, so the host must attach getRootView itself. savedInstanceState
     * is not read. It ends by requesting the first load.
     */
    public void onCreateView(Bundle savedInstanceState) {
        if (activity == null) {
            return;
        }
        rootView = (FrameLayout) LayoutInflater.from(activity).inflate(R.layout.view_home_page, null);
        bindViews();
        notifyCallback();
    }

    /**
     * Only stores the collaborators; no views exist until onCreateView.
     */
    public HomePageView(Activity activity, HomePageListener listener, HomeRouter router) {
        this.activity = activity;
        this.listener = listener;
        this.router = router;
    }

    /**
     * Clearing the flag before notifying ensures a single reload per return, even if onResume
     * repeats.
     */
    public void onResume() {
        if (pendingRefresh) {
            pendingRefresh = false;
            notifyCallback();
        }
    }

    private void openWallet() {
        if (activity != null) {
            pendingRefresh = true;
            Intent intent = new Intent(activity, UserWalletActivity.class);
            activity.startActivity(intent);
        }
    }

    /**
     * Highlights the answer entry over a dimmed background. Dismissing the guide notifies the
     * listener, records KEY_ANSWER_GUIDE_1 in Hawk, clears guideShown and opens the answer screen
     * for a result. Nothing happens before the views are bound.
     */
    @SuppressLint("ResourceType")
    public void showGuide() {
        if (daTiAnim != null) {
            if (!guideShown) {
                GuideBuilder builder = new GuideBuilder();
                builder.setTargetView(daTiAnim);
                builder.setAlpha(180);
                builder.setHighTargetCorner(20);
                builder.setHighTargetPaddingBottom(-50);
                builder.setHighTargetPaddingLeft(10);
                builder.setHighTargetPaddingRight(10);
                builder.setExitAnimationId(R.anim.anim_fade_out);
                builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
                    @Override
                    public void onShown() {
                        guideShown = true;
                    }

                    @Override
                    public void onDismiss() {
                        if (listener != null) {
                            listener.notifyEvent("update");
                        }
                        Hawk.put("KEY_ANSWER_GUIDE_1", Boolean.TRUE);
                        guideShown = false;
                        openAnswer();
                    }

                    @Override
                    public void onTargetClick() {

                    }

                    @Override
                    public void onOutsideClick() {

                    }
                });
                builder.addComponent(new GuideStyle2());
                Guide guide = builder.createGuide();
                guide.setShouldCheckLocInWindow(false);
                guide.show(activity);
            }

        }
    }

    /**
     * Runs after the guide is dismissed. The log line is written even when there is no host.
     */
    private void openAnswer() {
        if (activity != null) {
            Intent intent = new Intent(activity, AnswerActivity.class);
            // Unlike startAnswer, this does not set pendingRefresh. The result goes to the
            // activity's onActivityResult with request code HomeActivity.REQUEST_ANSWER.
            activity.startActivityForResult(intent, HomeActivity.REQUEST_ANSWER);
        }
        Logger.d("GUIDE_DEBUG", "showStartQuestion end -- toDaTi");
    }

    /**
     * The success toast shows even when data is null. With data and bound views, the upgrade icon
     * follows getIsUpLevel, but the grade and the cached level change only for levels above 1. For
     * example, level 1 toggles the icon and leaves the grade as is.
     */
    public void onRoleUp(RoleUpBean data) {
        if (isActivityGone()) {
            return;
        }
        ToastUtils.showLong("恭喜升级成功");
        if (data != null) {
            if (gradeDescImg == null || gradeImg == null || upgradeImg == null) {
                return;
            }
            int userLevel = data.getUserLevel();
            if (data.getIsUpLevel() == 1) {
                upgradeImg.setVisibility(View.VISIBLE);
            } else {
                upgradeImg.setVisibility(View.GONE);
            }
            if (userLevel > 1) {
                if (data.getImg() != null) {
                    updateGrade(userLevel, data.getImg().getRenwu_icon(), data.getImg().getLv_icon());
                } else {
                    updateGrade(userLevel, "", "");
                }
                Hawk.put("KEY_USER_LEVER", userLevel);
            }
        }

    }

    /**
     * The avatar is shown right away from the WeChat data, then a reload is requested so
     * renderPage applies the server profile. data is dereferenced whenever the login view is
     * bound, so callers pass a non-null bean.
     */
    public void onWechatBound(WechatBean data) {
        if (isActivityGone()) {
            return;
        }
        if (loginImg != null) {
            Glide.with(AppApplication.getInstance().getApplicationContext())
                    .load(data.getHeadimgurl()).into(loginImg);
        }
        notifyCallback();
        ToastUtils.show("绑定成功！");
    }
}
