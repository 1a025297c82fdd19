/*
 * Loads and shows full-screen video ads through TTMediationAdSdk as a process-wide singleton.
 * Loading waits for the SDK config when it is not ready, and each successful show immediately
 * starts loading the next ad, so loadingAd is usually one step ahead. showFullScreenVideo starts a
 * 21-second timeout and calls showAd, which either displays the loaded ad or shows a loading
 * dialog and sets showPending so the cached callback shows it later. Every outcome ends in
 * finishAd, which notifies either the listener or EventBus and clears the timer and dialog.
 */
package unnamed;

import android.app.Activity;
import android.os.CountDownTimer;
import android.util.Log;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.TTMediationAdSdk;
import com.bytedance.msdk.api.TTSettingConfigCallback;
import com.bytedance.msdk.api.TTVideoOption;
import com.bytedance.msdk.api.fullVideo.TTFullVideoAd;
import com.bytedance.msdk.api.fullVideo.TTFullVideoAdListener;
import com.bytedance.msdk.api.fullVideo.TTFullVideoAdLoadCallback;
import com.quateto.AppApplication;
import com.quateto.shenguanji.activity.HomeActivity;
import com.quateto.utils.AdCacheUtil;
import com.quateto.utils.DeviceUtil;
import com.orhanobut.hawk.Hawk;

import org.greenrobot.eventbus.EventBus;

public class FullScreenVideoPresenter {

    /**
     * Held in a volatile field so the double-checked lock in getInstance publishes a fully built
     * object.
     */
    private static volatile FullScreenVideoPresenter instance;

    private String TAG = "FullScreenVideoPresenter";
    /**
     * 正在展示的全屏视频广告
     */
    private TTFullVideoAd readyAd;
    /**
     * 最近一次加载的全屏视频广告
     */
    private TTFullVideoAd loadingAd;
    private Activity activity;
    /**
     * Timeout for one show request; timeoutRunning keeps a second request from restarting it.
     */
    private CountDownTimer showTimer;
    private boolean timeoutRunning;
    /**
     * fullVideoShowing is true from the first show callback until close and lets the timeout leave
     * a playing ad alone; clickReported limits click reports to one per showing; adLoaded means
     * loadingAd is ready to show.
     */
    private boolean fullVideoShowing;
    private boolean adLoaded;
    private boolean clickReported;
    private AdCloseListener listener;

    private LoadingDialog loadingDialog;
    /**
     * showPending asks the next cached callback to call showAd; retryCount counts the reloads made
     * by showAd within one request.
     */
    private boolean showPending;
    private int retryCount;
    private AdReportModel statsReporter;

    private boolean cacheValid = true;
    /**
     * Grows on every load attempt and is reset by a successful load or once the failure limit is
     * passed.
     */
    private int loadFailCount;

    /**
     * Request type from showFullScreenVideo; it picks the reward type in showAd and the close
     * notification in finishAd.
     */
    private int showType;

    /**
     * The field is still null at this point, so the passed activity is always stored, and loading
     * starts right away.
     */
    public FullScreenVideoPresenter(Activity activity) {
        if (this.activity == null || this.activity.isDestroyed() || this.activity.isFinishing()
                || activity instanceof HomeActivity) {
            this.activity = activity;
        }
        showPending = false;
        loadAdOrWaitConfig();
    }

    /**
     * Only the first call's activity reaches the constructor; later calls return the existing
     * instance and ignore their argument.
     */
    public static FullScreenVideoPresenter getInstance(Activity activity) {
        if (instance == null) {
            synchronized (FullScreenVideoPresenter.class) {
                if (instance == null) {
                    instance = new FullScreenVideoPresenter(activity);
                }
            }
        }
        return instance;
    }

    /**
     * Registered when the SDK config is not yet loaded, so the load runs once the config arrives.
     */
    private TTSettingConfigCallback configCallback = new TTSettingConfigCallback() {
        @Override
        public void configLoad() {
            Logger.info(TAG, "load ad 在config 回调中加载");
            loadAd();
        }
    };


    /**
     * Counts every attempt before checking the config. Example: starting from 0, a first attempt
     * makes it 1; two failing reloads bring it to 3, and the third failure stops retrying because
     * 3 > 2.
     */
    private void loadAdOrWaitConfig() {
        loadFailCount++;
        if (TTMediationAdSdk.configLoadSuccess()) {
            Logger.info(TAG, "load ad 当前config配置存在，直接加载");
            loadAd();
        } else {
            Logger.info(TAG, "load ad 当前config配置不存在，正在请求config配置....");
            TTMediationAdSdk.registerConfigCallback(configCallback);
        }
    }

    /**
     * 加载全屏ad
     */
    private void loadAd() {
        // With KEY_TO_MAIN_ACTIVITY at its default of 1 and DeviceUtil.isApiAtLeast(33) true,
        // nothing is loaded; showAd checks the same condition and finishes without an ad.
        if (Hawk.get("KEY_TO_MAIN_ACTIVITY", 1) == 1 && DeviceUtil.isApiAtLeast(33)) {
            Logger.debug(TAG, "loadFullScreenAd 工具版一天缓存一次");
            return;
        }
        if (activity == null) {
            return;
        }
        // Recorded so showAd can tell whether the activity the ad was loaded with still exists.
        loadActivity = activity;
        //step1:初始化ad
        this.loadingAd = new TTFullVideoAd(activity, AdConfig.getSlotId());
        //step3:创建广告请求参数AdSlot
        TTVideoOption videoOption = AdVideoOptionFactory.create();
        // A stored value of 1 gives download type 1 and button type 2; any other value gives
        // download type 0 and button type 1.
        int downLoadType = Hawk.get("KEY_AD_HE_GUI", 0);
        if (downLoadType == 1) {
            downLoadType = 1;
        } else {
            downLoadType = 0;
        }
        AdSlot.Builder builder = new AdSlot.Builder()
                .setTTVideoOption(videoOption)
                .setSupportDeepLink(true)
                .setRewardName("金币") //奖励的名称
                .setRewardAmount(3)  //奖励的数量
                .setUserID("user123")//用户id
                .setMediaExtra("media_extra") //附加参数
                .setDownloadType(downLoadType)//设置直接下载 设置连接或者落地页下载
                .setSplashButtonType(downLoadType != 0 ? 2 : 1)
                .setOrientation(1);//期望视频的播放方向
        AdSlot adSlot = builder.build();
        //step5:请求广告
        loadingAd.loadFullAd(adSlot, new TTFullVideoAdLoadCallback() {
            @Override
            public void onFullVideoAdLoad() {
                adLoaded = true;
                loadFailCount = 0;
                Logger.debug(TAG, "onFullVideoAdLoad....加载成功！");
            }

            // This cached callback is the one that shows a pending ad; onFullVideoAdLoad only
            // marks the ad ready.
            @Override
            public void onFullVideoCached() {
                adLoaded = true;
                loadFailCount = 0;
                Logger.debug(TAG, "onFullVideoCached....缓存成功！isShow = "+showPending);
                AdCacheUtil.isCacheValid();
                if (showPending) {
                    showPending = false;
                    showAd();
                }
            }

            // Retries through loadAdOrWaitConfig until loadFailCount passes 2, then resets the
            // counter and, when a show is waiting, closes its dialog; showPending stays set, so a
            // later cached ad still shows.
            @Override
            public void onFullVideoLoadFail(AdError adError) {
                adLoaded = false;
                if (loadFailCount > 2) {
                    loadFailCount =0;
                    if (showPending) {
                        // 广告再次加载失败 and 正在展示加载弹框 关闭
                        dismissLoadingDialog();
                    }
                }else{
                    loadAdOrWaitConfig();
                }
                Logger.debug(TAG, "加载失败：code=" + adError.code + ",msg=" + adError.message);
            }
        });
    }

    /**
     * Returns at once when AdCacheUtil reports no ready cache and the guide flag is off. The
     * stored activity is replaced only when it is gone or the new one is a HomeActivity, while the
     * dialog always uses the caller's activity.
     */
    public void showFullScreenVideo(Activity activity, int showType) {
        Logger.info(TAG,"showFullScreenVideo isLoadAd = " );
        if (!AdCacheUtil.isCacheReady() && !AppApplication.getInstance().isGuideShown()) {
            return;
        }

        if (this.activity == null || this.activity.isDestroyed() || this.activity.isFinishing()
                || activity instanceof HomeActivity) {
            this.activity = activity;
        }

        Logger.info(TAG, "showFullScreenVideo isCloseAllAd = " + AppApplication.getInstance().isGuideShown());
        // Resets per-request state so each request starts with fresh click, showing and retry
        // counts.
        clickReported = false;
        fullVideoShowing = false;
        retryCount = 0;
        this.showType = showType;
        // With the guide flag on, no ad is shown and finishAd notifies the caller immediately.
        if (AppApplication.getInstance().isGuideShown()) {
            // 不展示广告，直接回调
            finishAd();
        } else {
            // 加载弹框依附于当前传入的 activity
            dialogActivity = activity;
            // The timeout starts before showAd, so a request that never shows an ad still ends
            // after 21 seconds.
            startShowTimeout();
            showAd();
        }
    }

    private Activity dialogActivity;

    /**
     * 展示广告
     */
    private void showAd() {
        // Calls ActivityCleaner.clearAll() and sets skip-splash before showing; finishAd sets
        // skip-splash back to false.
        ActivityCleaner.getInstance().clearAll();
        AppApplication.getInstance().setSkipSplash(true);
        // TYPE_FIRST, TYPE_SECOND and TYPE_THIRD pass through as the reward type; any other
        // showType becomes TYPE_DEFAULT.
        if (showType == AdTypeConstants.TYPE_FIRST) {
            AppApplication.getInstance().setRewardType(AdTypeConstants.TYPE_FIRST);
        } else if (showType == AdTypeConstants.TYPE_SECOND) {
            AppApplication.getInstance().setRewardType(AdTypeConstants.TYPE_SECOND);
        } else if (showType == AdTypeConstants.TYPE_THIRD) {
            AppApplication.getInstance().setRewardType(AdTypeConstants.TYPE_THIRD);
        } else {
            AppApplication.getInstance().setRewardType(AdTypeConstants.TYPE_DEFAULT);
        }
        if (Hawk.get("KEY_TO_MAIN_ACTIVITY", 1) == 1 && DeviceUtil.isApiAtLeast(33)) {
            // Under the same condition that blocks loading, the request finishes after 800 ms
            // without an ad.
            DelayUtil.postDelayed(new DelayedTask() {
                @Override
                public void run() {
                    finishAd();
                }
            }, 800L);
            Logger.debug(TAG, "showFullScreenAd 工具版一天展示一次" );
            return;
        }
        // A loaded ad is treated as unusable when the stored activity is gone, or when cacheValid
        // is false and the activity used for loading is gone.
        if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
            if (!cacheValid) {
                if (loadActivity == null || loadActivity.isDestroyed() || loadActivity.isFinishing()) {
                    adLoaded = false;
                    Logger.debug(TAG, "showFullScreenAd 设置缓存失效 loadSuccess = false");
                }
            }
        } else {
            adLoaded = false;
            Logger.debug(TAG, "showFullScreenAd 设置缓存失效 loadSuccess = false");
        }
        // The ad that is shown is always the most recently loaded object.
        readyAd = loadingAd;
        if (activity != null) {
            Log.e(TAG, "showFullScreenAd mActivity Destroyed = " + activity.isDestroyed() + " isFinishing = " + activity.isFinishing() + " mActivity = " + activity.toString());
        }
        Logger.debug(TAG, "showFullScreenAd loadSuccess = " + adLoaded);
        // Shows only when the ad is loaded, exists and AdCacheUtil reports a valid cache;
        // otherwise the else branch waits for a reload.
        if (adLoaded && readyAd != null && AdCacheUtil.isCacheValid()) {
            readyAd.showFullAd(activity, new TTFullVideoAdListener() {
                // Clearing adLoaded and starting a new load right away prepares the next ad while
                // this one plays.
                @Override
                public void onFullVideoAdShow() {
                    Logger.debug(TAG, "onFullVideoAdShow");
                    adLoaded = false;
                    dismissLoadingDialog();
                    // fullVideoShowing guards against a second show report. Platform ids 1, 3, 7
                    // and 6 each report with their own network label and scene "1"; other ids
                    // report nothing.
                    if (!fullVideoShowing && readyAd != null) {
                        fullVideoShowing = true;
                        clickReported = false;
                        if (readyAd.getAdNetworkPlatformId() == 1) {
                            reportAdEvent(readyAd.getAdNetworkRitId(), "穿山甲", "全屏视频", "1", readyAd.getPreEcpm() + "");
                        }
                        if (readyAd.getAdNetworkPlatformId() == 3) {
                            reportAdEvent(readyAd.getAdNetworkRitId(), "广点通", "全屏视频", "1", readyAd.getPreEcpm() + "");
                        }
                        if (readyAd.getAdNetworkPlatformId() == 7) {
                            reportAdEvent(readyAd.getAdNetworkRitId(), "快手", "全屏视频", "1", readyAd.getPreEcpm() + "");
                        }
                        if (readyAd.getAdNetworkPlatformId() == 6) {
                            reportAdEvent(readyAd.getAdNetworkRitId(), "百度", "全屏视频", "1", readyAd.getPreEcpm() + "");
                        }
                    }
                    // Stores the current date under KEY_AD_FULL_SCREEN_VIDEO while the flag is 1.
                    if (Hawk.get("KEY_TO_MAIN_ACTIVITY", 1) == 1) {
                        Hawk.put("KEY_AD_FULL_SCREEN_VIDEO", DeviceUtil.getCurrentDate());
                    }
                    showPending = false;
                    loadAdOrWaitConfig();
                }

                @Override
                public void onFullVideoAdShowFail(AdError adError) {
                    // Marks the show pending and reloads, so the next cached callback retries the
                    // show behind a fresh loading dialog.
                    showPending = true;
                    loadAdOrWaitConfig();
                    dismissLoadingDialog();
                    showLoadingDialog();
                    Logger.info(TAG, "onFullVideoAdShowFail message = " + adError.message + " code " + adError.code);
                }

                @Override
                public void onFullVideoAdClick() {
                    Logger.debug(TAG, "onFullVideoAdClick");
                    // Reports scene "2" at most once per showing; clickReported is cleared on show
                    // and on close.
                    if (!clickReported) {
                        if (readyAd != null) {
                            clickReported = true;
                            if (readyAd.getAdNetworkPlatformId() == 1) {
                                reportAdEvent(readyAd.getAdNetworkRitId(), "穿山甲", "全屏视频", "2", readyAd.getPreEcpm() + "");
                            }
                            if (readyAd.getAdNetworkPlatformId() == 3) {
                                reportAdEvent(readyAd.getAdNetworkRitId(), "广点通", "全屏视频", "2", readyAd.getPreEcpm() + "");
                            }
                            if (readyAd.getAdNetworkPlatformId() == 7) {
                                reportAdEvent(readyAd.getAdNetworkRitId(), "快手", "全屏视频", "2", readyAd.getPreEcpm() + "");
                            }
                            if (readyAd.getAdNetworkPlatformId() == 6) {
                                reportAdEvent(readyAd.getAdNetworkRitId(), "百度", "全屏视频", "2", readyAd.getPreEcpm() + "");
                            }
                        }
                    }

                }

                @Override
                public void onFullVideoAdClosed() {
                    Logger.debug(TAG, "onFullVideoAdClosed");
                    clickReported = false;
                    fullVideoShowing = false;
                    // finishAd runs first to notify the caller; reportAdEnd must run before
                    // destroy because it reads readyAd.
                    finishAd();
                    reportAdEnd();
                    if (readyAd != null) {
                        readyAd.destroy();
                        readyAd = null;
                    }
                }

                @Override
                public void onVideoComplete() {
                    // 播放完全屏视频广告的播放完成回调
                    dismissLoadingDialog();
                }

                @Override
                public void onVideoError() {
                    // 播放完全屏视频广告的错误回调
                    Logger.debug(TAG, "onVideoError");
                    // A playback error ends the request like a close but sends no end report.
                    finishAd();
                    if (readyAd != null) {
                        readyAd.destroy();
                        readyAd = null;
                    }
                }

                @Override
                public void onSkippedVideo() {
                    // 播放完全屏视频广告时，点击了跳过按钮的回调
                }
            });
            if (readyAd != null) {
                Logger.info(TAG, "adNetworkPlatformId: " + readyAd.getAdNetworkPlatformId() +
                        "   adNetworkRitId：" + readyAd.getAdNetworkRitId() +
                        "   preEcpm: " + readyAd.getPreEcpm());
            }
        } else {
            /**
             * 广告没有展示成功
             */
            //再显示一个loading框，告诉用户loading中
            showLoadingDialog();
            Logger.debug(TAG, "---initDialog---");
            // The unusable ad is destroyed before a reload replaces loadingAd.
            if (readyAd != null) {
                readyAd.destroy();
                readyAd = null;
            }
            //重试次数超过上限后不再加载
            if (retryCount > 3) {
                Logger.debug(TAG, "---广告加载失败重试次数大于3次---");
                dismissLoadingDialog();
                return;
            }
            // retryCount is reset per request, and values 0 to 3 each allow a reload, so the fifth
            // failed showAd in one request gives up and closes the dialog; showPending makes the
            // next cached callback call showAd again.
            retryCount++;
            showPending = true;
            loadAdOrWaitConfig();
        }
    }

    /**
     * Chooses the notification by showType: AdCloseEvent.TYPE_DEFAULT calls the listener, a
     * positive type posts an AdCloseEvent carrying it, and anything else posts a plain
     * AdCloseEvent. Each path also cancels the timeout and closes the dialog.
     */
    private void finishAd() {
        AppApplication.getInstance().setSkipSplash(false);
        if (showType == AdCloseEvent.TYPE_DEFAULT) {
            if (listener != null) {
                listener.onFullScreenAdClosed();
            }
            cancelShowTimer();
            dismissLoadingDialog();
        } else {
            if (showType > 0) {
                EventBus.getDefault().post(new AdCloseEvent(showType));
            } else {
                EventBus.getDefault().post(new AdCloseEvent());
            }
            cancelShowTimer();
            dismissLoadingDialog();
        }
    }

    /**
     * The report model is created on first use and then reused.
     */
    private void reportAdEvent(String ritId, String name, String type, String scene, String ecpm) {
        if (statsReporter == null) {
            statsReporter = new AdReportModel();
        }
        statsReporter.reportClick(ritId, name, type, scene, ecpm);
    }

    /**
     * Nothing is shown when dialogActivity is missing or ending; an open dialog is closed first,
     * so at most one is held.
     */
    private void showLoadingDialog() {
        Logger.debug(TAG, "initDialog");
        if (dialogActivity == null || dialogActivity.isDestroyed() || dialogActivity.isFinishing()) {
            return;
        }
        if (loadingDialog != null) {
            loadingDialog.close();
            loadingDialog = null;
        }
        loadingDialog = new LoadingDialog(dialogActivity, "加载中,请稍候...", false, true);
        loadingDialog.show();
        Logger.debug(TAG, "initDialog show ");
    }

    private void dismissLoadingDialog() {
        Logger.debug(TAG, "shutDialog");
        if (loadingDialog != null) {
            loadingDialog.close();
            Logger.debug(TAG, "shutDialog onDismiss");
            loadingDialog = null;
        }
    }

    /**
     * Clears timeoutRunning so the next request can start a new timer; it also closes the loading
     * dialog.
     */
    private void cancelShowTimer() {
        Logger.info(TAG, "Video cancelShowTimer");
        timeoutRunning = false;
        if (showTimer != null) {
            showTimer.cancel();
            showTimer = null;
        }
        dismissLoadingDialog();
    }

    /**
     * Scene "3" marks the end of a showing and uses the same platform mapping as the show and
     * click reports.
     */
    private void reportAdEnd() {
        if (readyAd != null) {
            if (readyAd.getAdNetworkPlatformId() == 1)
                reportAdEvent(readyAd.getAdNetworkRitId(), "穿山甲", "全屏视频", "3", readyAd.getPreEcpm() + "");
            if (readyAd.getAdNetworkPlatformId() == 3)
                reportAdEvent(readyAd.getAdNetworkRitId(), "广点通", "全屏视频", "3", readyAd.getPreEcpm() + "");
            if (readyAd.getAdNetworkPlatformId() == 7)
                reportAdEvent(readyAd.getAdNetworkRitId(), "快手", "全屏视频", "3", readyAd.getPreEcpm() + "");
            if (readyAd.getAdNetworkPlatformId() == 6)
                reportAdEvent(readyAd.getAdNetworkRitId(), "百度", "全屏视频", "3", readyAd.getPreEcpm() + "");
        }
    }

    // 加载广告时所用的 activity
    private Activity loadActivity;

    /**
     * A running timer is kept as is. The 21000 ms countdown ticks every 1000 ms, and the ticks do
     * nothing.
     */
    private void startShowTimeout() {
        if (timeoutRunning) return;
        cancelShowTimer();
        timeoutRunning = true;
        Logger.info(TAG, "Video startShowTimeOut");
        showTimer = new CountDownTimer(21000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            // When time runs out and no ad is playing, the request is abandoned: the loaded flag
            // and the pending show are cleared so a late cached ad is not shown, a fresh load
            // starts, and finishAd notifies the caller.
            @Override
            public void onFinish() {
                cancelShowTimer();
                if (fullVideoShowing) {
                    return;
                }
                adLoaded = false;
                showPending = false;
                loadAdOrWaitConfig();
                finishAd();
            }
        };
        showTimer.start();
    }

    /**
     * Used only when finishAd sees the TYPE_DEFAULT show type.
     */
    public void setListener(AdCloseListener listener) {
        this.listener = listener;
    }
}
