/*
 * Drives one rewarded-video ad through loading, showing and reward delivery, as a lazily created
 * singleton shared by the app's screens. The public show methods record the callback type and
 * reset per-request state. They then either route through the full-screen presenter, whose close
 * comes back through onFullScreenAdClosed, or call showRewardAd directly. showRewardAd plays the
 * loaded ad if the load callbacks marked it ready; otherwise it opens a loading dialog, sets
 * pendingShow and loads again, so onRewardVideoCached resumes the show. Three 20-second
 * CountDownTimers guard the waits, and the rewardCallbackSent flag stops the close, verify and
 * timeout paths from sending a reward a second time.
 */
package unnamed;

import android.app.Activity;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.TTMediationAdSdk;
import com.bytedance.msdk.api.TTSettingConfigCallback;
import com.bytedance.msdk.api.TTVideoOption;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.reward.TTRewardAd;
import com.bytedance.msdk.api.reward.TTRewardedAdListener;
import com.bytedance.msdk.api.reward.TTRewardedAdLoadCallback;
import com.quateto.AppApplication;
import com.quateto.shenguanji.activity.HomeActivity;
import com.quateto.shenguanji.bean.GoldBean;
import com.quateto.utils.AdCacheUtil;
import com.quateto.utils.AnalyticsManager;
import com.quateto.utils.ToastUtils;
import com.quateto.utils.UserInfoHolder;
import com.orhanobut.hawk.Hawk;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements AdCloseListener so the full-screen presenter opened by openRewardFlow can report its
 * close back here.
 */
public class RewardVideoPresenter implements AdCloseListener {
    /**
     * Double-checked locking in getInstance relies on volatile so other threads see a fully
     * constructed instance.
     */
    private static volatile RewardVideoPresenter sInstance;
    private String TAG = "RewardVideoPresenter";
    /**
     * Ad currently being shown. It is copied from loadedAd in showRewardAd and nulled after
     * destroy on close or video error, which is why the listener callbacks check it for null.
     */
    private TTRewardAd rewardAd;
    /**
     * Activity used for loading and showing; it is replaced only when the stored one is null,
     * destroyed or finishing, or when the new one is a HomeActivity.
     */
    private Activity activity;
    /**
     * Set once the current load reports loaded or cached. Cleared on show, load failure, the show
     * and platform-7 timeouts, and when showRewardAd finds the activities unusable.
     */
    private boolean loadSuccess;
    //激励广告回调
    private boolean rewardCallbackSent;
    /**
     * Guards the gap between starting a show and onRewardedAdShow for every platform except id 7.
     */
    private CountDownTimer showTimer;
    /**
     * Guards a load started because the ad was not ready when a show was requested.
     */
    private CountDownTimer loadingTimer;
    /**
     * Used instead of showTimer for platform id 7; onRewardedAdShow cancels it.
     */
    private CountDownTimer timeOutTimer;
    //timerOut是否启动
    private boolean timeOutStarted;
    //展示计时是否启动
    private boolean showTimerStarted;
    //加载计时是否启动
    private boolean loadTimeOutStarted;

    /**
     * Counts not-ready waits within one request. The public show methods reset it to 0, and once
     * it is above 3, showRewardAd stops reloading.
     */
    private int retryCount;
    /**
     * Never changed in this class; while it is true, showRewardAd ignores the state of
     * loadActivity.
     */
    private boolean preloadEnabled = true;
    /**
     * Activity that the most recent loadRewardAd call was made with.
     */
    private Activity loadActivity;
    /**
     * Activity that hosts the loading dialog, set by the public show methods to the caller's
     * activity.
     */
    private Activity dialogActivity;

    //点击过快导致加载未就绪 重新开始加载 - 展示
    private boolean pendingShow;
    /**
     * Created lazily by reportAdEvent.
     */
    private AdReportModel reportHelper;
    /**
     * Set by setPosition. It is carried in most reward events and also picks the reward type in
     * showRewardAd.
     */
    private int position;
    private LoadingDialog loadingDialog;
    /**
     * Newest ad object created by loadRewardAd; the load callbacks compare against it to drop
     * results from older loads.
     */
    private TTRewardAd loadedAd;
    /**
     * Selects which event, if any, sendRewardCallback posts.
     */
    private int callbackType;
    /**
     * Only read by a log line in onFullScreenAdClosed.
     */
    private boolean isFullScreen;
    /**
     * Limits click reporting to one per show; it is reset on show and by the public show methods.
     */
    private boolean isAdClicked;
    /**
     * Incremented by every loadAd call and reset on load success. onRewardVideoLoadFail only
     * retries while this count is 2 or less.
     */
    private int loadTryCount;
    /**
     * Refreshed from AdConfig before each show and used as the old/new label on analytics events.
     */
    private boolean isOldUser;//新老用户区分
    /**
     * Decides what happens when the loading timer ends: with it set, pendingShow survives, so a
     * late cache still opens the ad. It is cleared after a show starts or when that timer ends.
     */
    private boolean forceShow;
    private RewardVideoListener rewardListener;
    /**
     * did and taskId go with the double-gold request; taskId also goes into the 18000 event.
     */
    private String did;
    private String taskId;


    /**
     * On a new object this.activity is still null, so the passed activity is always stored, and
     * the first load starts immediately.
     */
    public RewardVideoPresenter(Activity activity) {
        if (this.activity == null || this.activity.isDestroyed() || this.activity.isFinishing() ||
                activity instanceof HomeActivity) {
            this.activity = activity;
        }
        isAdClicked = false;
        pendingShow = false;
        loadAd();
    }

    /**
     * Registered by loadAd when the mediation config is not ready yet; it starts the actual load
     * once the config arrives.
     */
    private TTSettingConfigCallback configCallback = new TTSettingConfigCallback() {
        @Override
        public void configLoad() {
            Logger.d(TAG, "load ad 在config 回调中加载");
            loadRewardAd();
        }
    };

    /**
     * Reports scene "3" after the reward is sent, with a network label chosen by platform id. Ids
     * other than 1, 3, 6 and 7 are not reported.
     */
    private void reportWatchFinish() {
        if (rewardAd != null) {
            Logger.i(TAG, "adReportVideoWatchFinish adReport click id = " + loadedAd.getAdNetworkPlatformId());
            if (rewardAd.getAdNetworkPlatformId() == 1) {
                reportAdEvent(rewardAd.getAdNetworkRitId(), "穿山甲", "激励视频", "3", "" + rewardAd.getPreEcpm());
            }
            if (rewardAd.getAdNetworkPlatformId() == 3) {
                reportAdEvent(rewardAd.getAdNetworkRitId(), "广点通", "激励视频", "3", "" + rewardAd.getPreEcpm());
            }
            if (rewardAd.getAdNetworkPlatformId() == 7) {
                reportAdEvent(rewardAd.getAdNetworkRitId(), "快手", "激励视频", "3", "" + rewardAd.getPreEcpm());
            }
            if (rewardAd.getAdNetworkPlatformId() == 6) {
                reportAdEvent(rewardAd.getAdNetworkRitId(), "百度", "激励视频", "3", "" + rewardAd.getPreEcpm());
            }
        }
    }

    /**
     * Only the first call's activity is used; later calls return the existing instance and ignore
     * their argument.
     */
    public static RewardVideoPresenter getInstance(Activity activity) {
        if (sInstance == null) {
            synchronized (RewardVideoPresenter.class) {
                if (sInstance == null) {
                    sInstance = new RewardVideoPresenter(activity);
                }
            }
        }
        return sInstance;
    }

    /**
     * Every call counts toward loadTryCount, including retries from the fail callback. With the
     * SDK config present it loads at once; otherwise configCallback loads later.
     */
    private void loadAd() {
        loadTryCount++;
        if (TTMediationAdSdk.configLoadSuccess()) {
            Logger.d(TAG, "load ad 当前config配置存在，直接加载");
            loadRewardAd();
        } else {
            Logger.d(TAG, "load ad 当前config配置不存在，正在请求config配置....");
            TTMediationAdSdk.registerConfigCallback(configCallback);
        }
    }

    /**
     * Hands the show to the full-screen presenter with this object as its close listener, so on
     * this route the reward is sent from onFullScreenAdClosed.
     */
    private void openRewardFlow() {
        FullScreenVideoPresenter fullScreenVideoPresenter = FullScreenVideoPresenter.getInstance(activity);
        fullScreenVideoPresenter.setListener(this);
        fullScreenVideoPresenter.showFullScreenVideo(activity, FullScreenReason.REASON_NORMAL);
    }

    private void reportAdEvent(String ritId, String name, String type, String scene, String ecpm) {
        if (reportHelper == null) {
            reportHelper = new AdReportModel();
        }
        reportHelper.reportClick(ritId, name, type, scene, ecpm);
    }

    /**
     * Returns without an activity. Each call replaces loadedAd, so a newer call supersedes any
     * load still in flight.
     */
    private void loadRewardAd() {
        if (activity == null) {
            return;
        }
        loadActivity = activity;
        loadedAd = new TTRewardAd(activity, AdConfig.getRewardSlotId());
        // Only the latest load counts: a show takes loadedAd, so an earlier load that ends later
        // must not mark it ready or start the pending show.
        final TTRewardAd ad = loadedAd;
        // 视频参数配置
        TTVideoOption option = AdVideoOptionFactory.create();
        // 广告点击类型配置
        int value = Hawk.get("KEY_AD_HE_GUI", 0);
        // A stored value of 1 sets download type 1 and button type 2; any other value, including
        // the default 0, gives 0 and 1.
        boolean isDownload = value == 1;
        AdSlot.Builder adSlotBuilder = new AdSlot.Builder()
                .setTTVideoOption(option)
                .setSupportDeepLink(true)
                .setRewardName("金币")
                .setRewardAmount(3)
                .setUserID("user123")
                .setMediaExtra("media_extra")
                .setDownloadType(isDownload ? 1 : 0)
                .setSplashButtonType(isDownload ? 2 : 1)
                .setOrientation(1);
        AnalyticsManager.getInstance().trackEvent(AppApplication.getInstance(), "count_reward_video_load",
                isOldUser ? "old" : "new");
        // 加载广告
        loadedAd.loadRewardAd(adSlotBuilder.build(), new TTRewardedAdLoadCallback() {
            @Override
            public void onRewardVideoAdLoad() {
                if (ad != loadedAd) {
                    return;
                }
                loadSuccess = true;
                loadTryCount = 0;
                Log.e(TAG, "load RewardVideo ad success !");
            }

            @Override
            public void onRewardVideoCached() {
                if (ad != loadedAd) {
                    return;
                }
                cancelLoadingTimer();
                loadTryCount = 0;
                AnalyticsManager.getInstance().trackEvent(AppApplication.getInstance(), "count_reward_video_load_success",
                        isOldUser ? "old" : "new");
                Log.d(TAG, "onRewardVideoCached....缓存成功");
                AdCacheUtil.isCacheValid();
                loadSuccess = true;
                // A show that found the ad not ready left pendingShow set, so the freshly cached
                // ad is shown now; the flag is cleared before the call.
                if (pendingShow) {
                    pendingShow = false;
                    showRewardAd();
                }
            }

            @Override
            public void onRewardVideoLoadFail(AdError adError) {
                if (ad != loadedAd) {
                    return;
                }
                loadSuccess = false;
                // loadTryCount counts calls since the last success, so the first load plus two
                // retries run: failures at counts 1 and 2 call loadAd, and at count 3 it resets to
                // 0 and gives up.
                if (loadTryCount > 2) {
                    loadTryCount = 0;
                    // Closes the loading dialog only when a user is waiting for this load.
                    if (pendingShow) {
                        dismissDialog();
                    }
                    AnalyticsManager.getInstance().trackEvent(AppApplication.getInstance(), "count_reward_video_load_fail",
                            adError.code + adError.message);
                } else {
                    loadAd();
                }
                Log.e(TAG, "load RewardVideo ad error : " + adError.code + ", " + adError.message + " loadTryCount = " + loadTryCount);
            }
        });
    }

    /**
     * Clearing the started flag lets the next startLoadingTimeOut create a new timer.
     */
    private void cancelLoadingTimer() {
        Logger.d(TAG, "Video cancelLoadingTimer");
        loadTimeOutStarted = false;
        if (loadingTimer != null) {
            loadingTimer.cancel();
            loadingTimer = null;
        }
    }

    /**
     * The started flag stops a second call from restarting a 20 s countdown that is already
     * running.
     */
    private void startLoadingTimeOut() {
        if (loadTimeOutStarted) {
            return;
        }
        cancelLoadingTimer();
        loadTimeOutStarted = true;
        Logger.d(TAG, "Video startLoadingTimeOut");
        loadingTimer = new CountDownTimer(20 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // With forceShow the pending show stays armed and the user is told to keep
                // waiting; otherwise the waiting show is dropped.
                if (forceShow) {
                    ToastUtils.showToast("正在加载视频，请稍等");
                } else {
                    pendingShow = false;
                    ToastUtils.showToast("状态准备未就绪，请稍后再试");
                }
                Logger.d(TAG, "Video startLoadingTimeOut onFinish forceShow = " + forceShow);
                forceShow = false;
                cancelLoadingTimer();
                dismissDialog();
            }
        };
        loadingTimer.start();
    }

    /**
     * If onRewardedAdShow has not arrived within 20 s, the ad is treated as stale: the ready flag
     * is cleared, the dialog closed and a fresh load started.
     */
    private void startShowTimeOut() {
        if (showTimerStarted) {
            return;
        }
        cancelShowTimer();
        showTimerStarted = true;
        Logger.d(TAG, "Video startShowTimeOut");
        showTimer = new CountDownTimer(20 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                cancelShowTimer();
                AnalyticsManager.getInstance().trackEvent(AppApplication.getInstance(), "count_reward_video_time_out",
                        isOldUser ? "old" : "new");
                loadSuccess = false;
                pendingShow = false;
                ToastUtils.showToast("状态准备未就绪，请稍后再试");
                dismissDialog();
                loadAd();
            }
        };
        showTimer.start();
    }

    /**
     * Skips the dialog when dialogActivity is null, destroyed or finishing; dismissDialog then has
     * nothing to close.
     */
    private void showLoadingDialog() {
        Logger.d(TAG, "initDialog show 0");
        if (dialogActivity == null || dialogActivity.isDestroyed() || dialogActivity.isFinishing()) {
            return;
        }
        loadingDialog = new LoadingDialog(dialogActivity, "加载中,请稍候...", false, true);
        loadingDialog.show();
        Logger.d(TAG, "initDialog show 1");
    }

    private void cancelShowTimer() {
        Logger.d(TAG, "Video cancelShowTimer");
        showTimerStarted = false;
        if (showTimer != null) {
            showTimer.cancel();
            showTimer = null;
        }
    }

    /**
     * Platform 7's counterpart to startShowTimeOut. If the ad has not appeared within 20 s, the
     * reward is granted anyway and a fresh load starts.
     */
    private void startTimeOut() {
        if (timeOutStarted) {
            return;
        }
        cancelTimerOut();
        timeOutStarted = true;
        Logger.d(TAG, "Video startTimeOut");

        timeOutTimer = new CountDownTimer(20 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                loadSuccess = false;
                timeOutStarted = false;
                pendingShow = false;
                loadAd();
                // Grants only if no close or verify callback has already sent the reward.
                if (!rewardCallbackSent) {
                    reportSkipReward();
                    sendRewardCallback();
                }
                dismissDialog();
                cancelTimerOut();
            }
        };
        timeOutTimer.start();
    }

    /**
     * With no dialog open it only logs, so callers need not check first.
     */
    private void dismissDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
            Logger.d(TAG, "shutDialog onDismiss");
        }
        Logger.d(TAG, "shutDialog onDismiss 1 ");
    }

    private void cancelTimerOut() {
        Logger.d(TAG, "Video cancelTimerOut");
        timeOutStarted = false;
        if (timeOutTimer != null) {
            timeOutTimer.cancel();
            timeOutTimer = null;
        }
    }

    /**
     * Marks the reward as sent before dispatching, so later close, verify and timeout paths skip
     * it, and clears the skip-splash flag that showRewardAd set. Type 2000 asks the server for
     * doubled gold, and other listed types post an EventBus event. Unknown types post nothing but
     * are still logged as completed.
     */
    private void sendRewardCallback() {
        AppApplication.getInstance().setSkipSplash(false);
        rewardCallbackSent = true;
        Logger.i(TAG, "setCallback type = " + callbackType + " mPosition = " + position);
        switch (callbackType) {
            case 2000:
                requestDoubleGold();
                break;
            case 4000:
                EventBus.getDefault().post(new RewardCallbackEvent(RewardCallbackEvent.BOOK_TYPE, position));
                break;
            case 5000:
                EventBus.getDefault().post(new RewardCallbackEvent(5000, position));
                break;
            case 7000:
                EventBus.getDefault().post(new RewardCallbackEvent(7000, position));
                break;
            case 8000:
                EventBus.getDefault().post(new PositionEvent(position));
                break;
            case 9000:
                EventBus.getDefault().post(new AdTypeConstants(true, "ad", AdTypeConstants.TYPE_DEFAULT, ""));
                break;
            case 11000:
                EventBus.getDefault().post(new VideoStateEvent(false));
                break;
            case 11001:
                EventBus.getDefault().post(new VideoStateEvent(true));
                break;
            // 12000, 13000 and 14000 share one event with an empty task id, while 18000 sends
            // taskId.
            case 12000:
            case 13000:
            case 14000:
                EventBus.getDefault().post(new TaskRewardEvent("", position));
                break;
            case 16000:
                // For type 16000 this is the state-2 event; the state-1 event was scheduled by
                // sendDelayedCallback when the ad appeared.
                EventBus.getDefault().post(new DelayedRewardEvent(position, 2, ""));
                break;
            case 17000:
                EventBus.getDefault().post(new CloseEvent());
                break;
            case 18000:
                EventBus.getDefault().post(new TaskRewardEvent(taskId, position));
                break;
            default:
                break;
        }
        AnalyticsManager.getInstance().trackEvent(AppApplication.getInstance(), "count_reward_video_play_complete",
                isOldUser ? "old" : "new");
        Logger.i(TAG, "rewardVideoAd Callback");
    }

    /**
     * Only for callback type 16000: posts a state-1 event 10 s after the ad appears, with the ad
     * network rit id as the scene.
     */
    private void sendDelayedCallback(String scene) {
        if (callbackType == 16000) {
            DelayUtil.runDelayed(new DelayedTask() {
                @Override
                public void run() {
                    EventBus.getDefault().post(new DelayedRewardEvent(position, 1, scene));
                }
            }, 10 * 1000);
        }
    }


    /**
     * Called when the platform-7 timer grants the reward; it skips reporting when the ad or its
     * rit id is missing.
     */
    private void reportSkipReward() {
        if (rewardAd == null) {
            return;
        }
        if (!TextUtils.isEmpty(rewardAd.getAdNetworkRitId())) {
            reportAdEvent(rewardAd.getAdNetworkRitId(), "快手", "激励视频", "1", "" + rewardAd.getPreEcpm());
        }
    }

    /**
     * Chooses between playing the loaded ad and waiting for a load. The ad counts as unusable when
     * activity is null, destroyed or finishing, or when preloading is off and loadActivity is
     * gone. Playing needs loadSuccess, a non-null ad and a valid cache entry.
     */
    private void showRewardAd() {
        ActivityCleaner.getInstance().cleanup();
        // Stays set while an ad is in progress; sendRewardCallback clears it.
        AppApplication.getInstance().setSkipSplash(true);
        boolean isInextAd = true;
        if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
            if (!preloadEnabled && (loadActivity == null || loadActivity.isDestroyed() || loadActivity.isFinishing())) {
                isInextAd = false;
            }
        } else {
            isInextAd = false;
        }
        if (!isInextAd) {
            loadSuccess = false;
            Logger.i(TAG, "showRewardAd 设置缓存失效 loadSuccess = false");
        }
        isOldUser = AdConfig.isOldUser();
        // The shown ad is held apart from loadedAd, so the reload started on show can replace
        // loadedAd without touching this show.
        rewardAd = loadedAd;
        if (loadActivity != null) {
            Log.e(TAG, "showRewardAd mLoadActivity Destroyed = " + loadActivity.isDestroyed() + " isFinishing = " + loadActivity.isFinishing() +
                    " mLoadActivity = " + loadActivity.toString());
        }

        // Any position other than the three named constants maps to the default reward type.
        if (position == AdTypeConstants.TYPE_FIRST) {
            AppApplication.getInstance().setRewardType(AdTypeConstants.TYPE_FIRST);
        } else if (position == AdTypeConstants.TYPE_SECOND) {
            AppApplication.getInstance().setRewardType(AdTypeConstants.TYPE_SECOND);
        } else if (position == AdTypeConstants.TYPE_THIRD) {
            AppApplication.getInstance().setRewardType(AdTypeConstants.TYPE_THIRD);
        } else {
            AppApplication.getInstance().setRewardType(AdTypeConstants.TYPE_DEFAULT);
        }

        if (activity != null) {
            Log.e(TAG, "showRewardAd mActivity Destroyed = " + activity.isDestroyed() + " isFinishing = " + activity.isFinishing() +
                    " mActivity = " + activity.toString());
        }
        Logger.i(TAG, "showRewardAd loadSuccess = " + loadSuccess);
        if (loadSuccess && rewardAd != null && AdCacheUtil.isCacheValid()) {
            Logger.d(TAG, "showRewardAd 展示");

            rewardAd.showRewardAd(activity, new TTRewardedAdListener() {
                @Override
                public void onRewardClick() {
                    Logger.d(TAG, "onRewardClick isAdClicked = " + isAdClicked);
                    // isAdClicked stops repeated clicks within one show from being reported more
                    // than once.
                    if (!isAdClicked && rewardAd != null) {
                        isAdClicked = true;
                        Logger.i(TAG, "onRewardClick adReport click id = " + loadedAd.getAdNetworkPlatformId());
                        if (rewardAd.getAdNetworkPlatformId() == 1) {
                            reportAdEvent(rewardAd.getAdNetworkRitId(), "穿山甲", "激励视频", "2", "" + rewardAd.getPreEcpm());
                        }
                        if (rewardAd.getAdNetworkPlatformId() == 3) {
                            reportAdEvent(rewardAd.getAdNetworkRitId(), "广点通", "激励视频", "2", "" + rewardAd.getPreEcpm());
                        }
                        if (rewardAd.getAdNetworkPlatformId() == 7) {
                            reportAdEvent(rewardAd.getAdNetworkRitId(), "快手", "激励视频", "2", "" + rewardAd.getPreEcpm());
                        }
                        if (rewardAd.getAdNetworkPlatformId() == 6) {
                            reportAdEvent(rewardAd.getAdNetworkRitId(), "百度", "激励视频", "2", "" + rewardAd.getPreEcpm());
                        }

                    }
                }

                @Override
                public void onRewardedAdShow() {
                    // The ad is on screen, so the show timeout and the loading dialog are no
                    // longer needed.
                    cancelShowTimer();
                    dismissDialog();
                    AnalyticsManager.getInstance().trackEvent(AppApplication.getInstance(), "count_reward_video_load_show",
                            isOldUser ? "old" : "new");
                    Logger.d(TAG, "onRewardedAdShow");
                    // This ad is spent; clearing the flag makes the next show wait for the reload
                    // started below.
                    loadSuccess = false;
                    isAdClicked = false;
                    if (rewardAd == null) {
                        return;
                    }
                    if (rewardAd.getAdNetworkPlatformId() == 3) {
                        reportAdEvent(rewardAd.getAdNetworkRitId(), "广点通", "激励视频", "1", "" + rewardAd.getPreEcpm());
                    }
                    if (rewardAd.getAdNetworkPlatformId() == 1) {
                        reportAdEvent(rewardAd.getAdNetworkRitId(), "穿山甲", "激励视频", "1", "" + rewardAd.getPreEcpm());
                    }
                    if (rewardAd.getAdNetworkPlatformId() == 7) {
                        // Platform 7 stops its reward-granting timer here, once the ad has
                        // appeared.
                        cancelTimerOut();
                        reportAdEvent(rewardAd.getAdNetworkRitId(), "快手", "激励视频", "1", "" + rewardAd.getPreEcpm());
                    }
                    if (rewardAd.getAdNetworkPlatformId() == 6) {
                        reportAdEvent(rewardAd.getAdNetworkRitId(), "百度", "激励视频", "1", "" + rewardAd.getPreEcpm());
                    }
                    //show就加载
                    pendingShow = false;
                    // Preloads the next ad while this one plays; the new load gets its own
                    // loadedAd, and rewardAd still points at this show.
                    loadAd();
                    sendDelayedCallback(rewardAd.getAdNetworkRitId());
                }

                @Override
                public void onRewardedAdClosed() {
                    Logger.d(TAG, "onRewardedAdClosed");
                    // The reward is sent on close unless platform 7 already sent it in
                    // onRewardVerify or its timer did.
                    if (!rewardCallbackSent) {
                        sendRewardCallback();
                        reportWatchFinish();
                    }

                    if (rewardAd != null) {
                        // Destroyed and nulled so later callbacks from this show skip their
                        // rewardAd work.
                        rewardAd.destroy();
                        rewardAd = null;
                    }
                }

                @Override
                public void onVideoComplete() {
                    Logger.d(TAG, "onVideoComplete");
                }

                @Override
                public void onVideoError() {
                    Logger.d(TAG, "onVideoError");
                    // Only reports the error to the listener and releases the ad; this callback
                    // sends no reward.
                    if (rewardListener != null) {
                        rewardListener.onError("RewardVideoErrorFull");
                    }
                    if (rewardAd != null) {
                        rewardAd.destroy();
                        rewardAd = null;
                    }
                }

                @Override
                public void onSkippedVideo() {
                    Logger.d(TAG, "onSkippedVideo");
                }

                @Override
                public void onRewardedAdShowFail(AdError error) {
                    // Re-arms the pending show and reloads, so onRewardVideoCached retries the
                    // show; the dialog is reopened so the user sees the wait.
                    pendingShow = true;
                    loadAd();
                    dismissDialog();
                    showLoadingDialog();
                    Logger.d(TAG, "onRewardedAdShowFail message = " + error.message + " code " + error.code);
                }

                @Override
                public void onRewardVerify(RewardItem rewardItem) {
                    Logger.d(TAG, "onRewardVerify");
                    // Only platform 7 grants the reward on verify; the other platforms grant it on
                    // close.
                    if (rewardAd != null && rewardAd.getAdNetworkPlatformId() == 7) {
                        if (!rewardCallbackSent) {
                            sendRewardCallback();
                            reportWatchFinish();
                        }
                    }

                }
            });

            // Platform 7 gets the timer that can grant the reward; the others get one that only
            // resets and reloads.
            if (rewardAd != null && rewardAd.getAdNetworkPlatformId() == 7) {
                startTimeOut();
            } else {
                startShowTimeOut();
            }
            // A show has started, so forceShow does not carry over to the next request.
            forceShow = false;
            if (rewardAd != null) {
                Logger.d(TAG, "showRewardAd " + "adNetworkPlatformId: " + rewardAd.getAdNetworkPlatformId() + "   " + "adNetworkRitId：" + rewardAd.getAdNetworkRitId()
                        + "   " + "preEcpm: " + rewardAd.getPreEcpm());
            }
        } else {
            showLoadingDialog();
            Logger.d(TAG, "showRewardAd Loading 加载并展示 forceShow = " + forceShow);

            // No ad is held while waiting; the load result arrives through loadedAd.
            rewardAd = null;
            // Example: retryCount starts at 0, and four waits take it to 4. On the fifth call 4 >
            // 3, so it returns after showing the dialog, with no timer and no load.
            if (retryCount > 3) {
                Logger.i(TAG, "---广告加载失败重试次数大于3次---");
                return;
            }
            retryCount++;
            startLoadingTimeOut();
            // onRewardVideoCached sees this flag and calls showRewardAd again once the new load is
            // cached.
            pendingShow = true;
            loadAd();
        }
    }

    /**
     * On the full-screen route the reward is sent when that presenter's ad closes, unless it was
     * already sent.
     */
    @Override
    public void onFullScreenAdClosed() {
        if (!rewardCallbackSent) {
            sendRewardCallback();
        }
        Logger.i(TAG, "FullScreen adClose  showFullScreen = " + isFullScreen);
    }


    public boolean isLoadSuccess() {
        return loadSuccess;
    }

    /**
     * Nothing happens unless a cache entry is available or the guide flag is set; scene is only
     * logged. With the guide flag set, the reward is granted at once with no ad. Otherwise a
     * stored KEY_TO_MAIN_ACTIVITY of 1, the default, picks the full-screen route, and any other
     * value calls showRewardAd.
     */
    public void showRewardVideo(int callbackType, int scene, Activity activity) {
        Logger.d(TAG, "showRewardVideo loadSuccess = " + loadSuccess);
        if (AdCacheUtil.isCacheAvailable() || AppApplication.getInstance().isGuideShown()) {
            isOldUser = AdConfig.isOldUser();
            if (this.activity == null || this.activity.isDestroyed() || this.activity.isFinishing() ||
                    activity instanceof HomeActivity) {
                this.activity = activity;
            }
            // Resetting retryCount and rewardCallbackSent starts a fresh request whose reward can
            // be sent once.
            retryCount = 0;
            isAdClicked = false;
            this.callbackType = callbackType;
            rewardCallbackSent = false;
            if (AppApplication.getInstance().isGuideShown()) {
                sendRewardCallback();
                return;
            }
            // The dialog is hosted by the caller's activity even when this.activity was kept.
            dialogActivity = activity;
            boolean showFullScreen = Hawk.get("KEY_TO_MAIN_ACTIVITY", 1) == 1;
            if (showFullScreen) {
                openRewardFlow();
            } else {
                showRewardAd();
            }
        } else {
            Logger.d(TAG, "1 点击太快 showType = " + scene);
        }

    }


    /**
     * sendRewardCallback and requestDoubleGold read these values when the reward is sent, so set
     * them before the show request.
     */
    public void setPosition(int position, String taskId, String did) {
        this.position = position;
        this.taskId = taskId;
        this.did = did;
        Logger.d(TAG, "Position = " + this.position + " taskId = " + this.taskId);
    }

    /**
     * Read when the loading timer ends; showRewardAd clears it after starting a show.
     */
    public void setForceShow(boolean forceShow) {
        this.forceShow = forceShow;
    }

    /**
     * Loads directly, bypassing loadAd's config check and try count, when the cache util reports
     * an entry that has not expired.
     */
    public void reloadIfInvalid() {
        if (!AdCacheUtil.isCacheExpired() && (AdCacheUtil.hasCacheEntry())) {
            Logger.d(TAG, "video Invalid Reload ...... ");
            loadRewardAd();
        }
    }

    public void setRewardListener(RewardVideoListener rewardListener) {
        this.rewardListener = rewardListener;
    }

    /**
     * Returns without an activity. It sends userId, did and taskId; a 200 code passes the returned
     * gold to the listener labelled "double", and any other code shows the server message and
     * reports it as an error.
     */
    public void requestDoubleGold() {
        Logger.i(TAG, "---------- did =" + did + " mTaskId = " + taskId);
        if (activity == null) return;
        GoldRequest request = new GoldRequest(new DataCallback<GoldBean>() {

            @Override
            public void onFail(String errorMsg, int errorCode) {
                if (rewardListener != null) {
                    rewardListener.onError("网络错误、请稍后重试");
                }
            }

            @Override
            public void onSuccess(GoldBean result, int code) {
                if (code == 200) {
                    float gold = result.getGold();
                    if (rewardListener != null) {
                        rewardListener.onRewardGold(gold, "double");
                    }
                } else {
                    ToastUtils.showLongToast(result.getMsg());
                    if (rewardListener != null) {
                        rewardListener.onError(result.getMsg());
                    }
                }
            }
        });
        String userId = UserInfoHolder.getInstance().getUserId();
        request.request(userId, did, taskId);
    }

    /**
     * Same request flow as showRewardVideo, except that the caller can force the full-screen route
     * through showFullScreen.
     */
    public void showRewardVideoWithCallback(int callbackType, Activity activity, boolean showFullScreen ) {
        Logger.d(TAG, "showRewardVideo callBackType = " + callbackType);
        if (AdCacheUtil.isCacheAvailable() || AppApplication.getInstance().isGuideShown()) {
            isOldUser = AdConfig.isOldUser();
            if (this.activity == null || this.activity.isDestroyed() || this.activity.isFinishing() ||
                    activity instanceof HomeActivity) {
                this.activity = activity;
            }
            isAdClicked = false;
            retryCount = 0;
            this.callbackType = callbackType;
            rewardCallbackSent = false;
            if (AppApplication.getInstance().isGuideShown()) {
                sendRewardCallback();
                return;
            }
            dialogActivity = activity;
            boolean isShowFullScreen = Hawk.get("KEY_TO_MAIN_ACTIVITY", 1) == 1;
            // Either the stored setting or the argument is enough to pick the full-screen route.
            if (isShowFullScreen || showFullScreen) {
                openRewardFlow();
            } else {
                showRewardAd();
            }
        } else {
            Logger.d(TAG, "2 点击太快 showType = ");
        }
    }

}
