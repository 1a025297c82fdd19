/*
 * Loads a splash ad through TTSplashAd, shows it in the given container once it has loaded, and
 * calls SplashListener.onAdDismiss when the splash should give way to the main screen.
 * loadSplashAd posts a 40 second timer message on timeoutHandler and starts a load. Load failures,
 * load timeouts and show failures call loadSplashAd again while retryCount lasts, then dismiss.
 * The adShown flag is shared by the ad callbacks and the timer: once it is set, the timer no
 * longer dismisses. The host must forward onPause, onResume and onDestroy, and onPause plus
 * onResume can move a dismissal to the next resume.
 */
package unnamed;

import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import com.bytedance.msdk.adapter.pangle.PangleNetworkRequestInfo;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.TTVideoOption;
import com.bytedance.msdk.api.splash.TTSplashAd;
import com.bytedance.msdk.api.splash.TTSplashAdListener;
import com.bytedance.msdk.api.splash.TTSplashAdLoadCallback;
import com.quateto.utils.AnalyticsManager;
import com.orhanobut.hawk.Hawk;

/**
 * 开屏广告加载与驱动
 * <p>
 * 最多重试 7 次，超时 40 秒，支持百度广告 onPause 后不关闭的特殊处理
 */
public class HomeSplashPresenter implements RewardHandler.MessageCallback {
    private String adCode;
    private String backupAdCode;
    private TTSplashAd splashAd;
    private boolean isOldUser;
    private RelativeLayout splashContainer;
    private FrameLayout adContainer;
    private FragmentActivity activity;
    private SplashListener splashListener;
    private AdReportModel statsReporter;
    private String logTag = "DT-HomeSplashPresenter";
    /**
     * Set by onAdShow: true only when the shown ad's platform id is 6, false for 3, 1 and 7, and
     * left unchanged for any other id.
     */
    private boolean isBaiduAd = false;
    /**
     * Each load failure, load timeout or show failure takes one from this count, so there are at
     * most 7 reloads, or 8 load attempts in all.
     */
    private int retryCount = 7;
    /**
     * Receives the what == 1000 timeout message that loadSplashAd posts; dismissSplash drops its
     * messages and sets it to null.
     */
    private RewardHandler timeoutHandler = new RewardHandler(this);
    /**
     * Set once an ad has loaded, shown, been skipped or dismissed, or after the last load timeout;
     * handleMsg only dismisses while it is still false.
     */
    private boolean adShown;
    /**
     * Cleared on each onAdShow, so only the first click on each showing is reported.
     */
    private boolean adClicked;
    /**
     * Set on the first click and never cleared here; together with isBaiduAd and paused it makes
     * onAdDismiss wait and onResume dismiss.
     */
    private boolean baiduClicked = false;
    private boolean paused = false;

    public HomeSplashPresenter(FragmentActivity activity, FrameLayout adContainer, RelativeLayout splashContainer, SplashListener listener) {
        this.activity = activity;
        this.splashContainer = splashContainer;
        this.adContainer = adContainer;
        splashListener = listener;
    }

    /**
     * Does nothing while the activity is finishing or destroyed. Otherwise it destroys the ad,
     * drops pending timer messages and nulls the handler so no later timeout fires, then tells the
     * listener. Nothing guards against repeat calls, so the listener hears each one.
     */
    private void dismissSplash() {
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            if (splashAd != null) {
                splashAd.destroy();
                splashAd = null;
            }
            if (timeoutHandler != null) {
                timeoutHandler.removeCallbacksAndMessages(null);
                timeoutHandler = null;
            }
            if (splashListener != null) {
                splashListener.onAdDismiss();
            }
        }
    }

    /**
     * Creates the AdReportModel on first use and reuses it for every later show or click report.
     */
    private void reportAdEvent(String billingId, String adName, String scene, String action, String ecpm) {
        if (statsReporter == null) {
            statsReporter = new AdReportModel();
        }
        statsReporter.reportClick(billingId, adName, scene, action, ecpm);
    }

    @Override
    public void handleMsg(Message msg) {
        int what = msg.what;
        // 1000 is the message that loadSplashAd posts with a 40000 ms delay; if it arrives before
        // any ad has loaded or shown, the splash is dropped.
        if (what == 1000) {
            if (!adShown) {
                Logger.i(logTag, "已超时，跳到主页面");
                dismissSplash();
            }
        }
    }

    public void onPause() {
        paused = true;
    }

    public void loadSplashAd() {
        if (activity == null) {
            return;
        }

        this.adCode = AdConfig.getAdCode();
        this.backupAdCode = AdConfig.getBackupAdCode();
        this.isOldUser = AdConfig.isOldUser();

        Logger.i(logTag, "loadSplashAd reTry = " + retryCount + " mAdCode = " + adCode + " mDdAdCode = " + backupAdCode);

        // Posted on every call, retries included, and earlier timers stay queued, so the earliest
        // one fires 40 s after the first attempt, however many retries have run.
        timeoutHandler.sendEmptyMessageDelayed(1000, 40000L);

        // A retry destroys the previous ad before a new one is built for the same adCode.
        if (splashAd != null) {
            splashAd.destroy();
        }
        splashAd = new TTSplashAd(activity, adCode);
        splashAd.setTTAdSplashListener(new TTSplashAdListener() {
            @Override
            public void onAdClicked() {
                Logger.i(logTag, "开屏 onAdClick");
                if (!adClicked) {
                    adClicked = true;
                    baiduClicked = true;
                    if (splashAd != null) {
                        // When the SDK gives an empty rit id, the report uses backupAdCode
                        // instead.
                        String aid = splashAd.getAdNetworkRitId();
                        if (TextUtils.isEmpty(aid)) {
                            aid = backupAdCode;
                            Logger.i(logTag, "aid == null 使用兜底  = " + aid);
                        }
                        // Platform ids 3, 1, 7 and 6 each pick a network label for the report,
                        // with action "2" for a click; any other id sends no report.
                        if (splashAd.getAdNetworkPlatformId() == 3) {
                            reportAdEvent(aid, "广点通", "开屏", "2", splashAd.getPreEcpm() + "");
                        } else if (splashAd.getAdNetworkPlatformId() == 1) {
                            reportAdEvent(aid, "穿山甲", "开屏", "2", splashAd.getPreEcpm() + "");
                        } else if (splashAd.getAdNetworkPlatformId() == 7) {
                            reportAdEvent(aid, "快手", "开屏", "2", splashAd.getPreEcpm() + "");
                        } else if (splashAd.getAdNetworkPlatformId() == 6) {
                            reportAdEvent(aid, "百度", "开屏", "2", splashAd.getPreEcpm() + "");
                        }
                    }
                }
            }

            @Override
            public void onAdDismiss() {
                adShown = true;
                Logger.i(logTag, "开屏 onAdDismiss");
                // After a click on an ad with platform id 6 while the activity was paused,
                // dismissal is left to onResume instead of happening here.
                if (isBaiduAd && paused && baiduClicked) {
                    return;
                }
                dismissSplash();
            }

            @Override
            public void onAdShow() {
                // Resets the click guard so the first click on this showing gets reported.
                adClicked = false;
                Logger.i(logTag, "开屏展示 onAdShow ");
                adShown = true;
                if (splashAd != null) {
                    String aid = splashAd.getAdNetworkRitId();
                    if (TextUtils.isEmpty(aid)) {
                        aid = backupAdCode;
                        Logger.i(logTag, "aid == null 使用兜底 = " + aid);
                    }
                    // Same mapping as for clicks, but with action "1" for a show; it also records
                    // whether the shown ad has platform id 6.
                    if (splashAd.getAdNetworkPlatformId() == 3) {
                        isBaiduAd = false;
                        reportAdEvent(aid, "广点通", "开屏", "1", splashAd.getPreEcpm() + "");
                    } else if (splashAd.getAdNetworkPlatformId() == 1) {
                        isBaiduAd = false;
                        reportAdEvent(aid, "穿山甲", "开屏", "1", splashAd.getPreEcpm() + "");
                    } else if (splashAd.getAdNetworkPlatformId() == 7) {
                        isBaiduAd = false;
                        reportAdEvent(aid, "快手", "开屏", "1", splashAd.getPreEcpm() + "");
                    } else if (splashAd.getAdNetworkPlatformId() == 6) {
                        isBaiduAd = true;
                        reportAdEvent(aid, "百度", "开屏", "1", splashAd.getPreEcpm() + "");
                    }
                }
                AnalyticsManager.getInstance().trackEvent(activity, "count_splash_show", isOldUser ? "老" : "新");
            }

            @Override
            public void onAdShowFail(AdError error) {
                // Uses the same retryCount as both load failure callbacks. For example, 3 load
                // failures and 4 show failures use up all 7 retries, and the eighth failure of any
                // kind dismisses.
                if (retryCount > 0) {
                    retryCount--;
                    loadSplashAd();
                } else {
                    dismissSplash();
                }
                Logger.e(logTag, "onAdShowFail message = " + error.message + " code " + error.code);
            }

            @Override
            public void onAdSkip() {
                Logger.i(logTag, "开屏 onAdSkip");
                adShown = true;
                dismissSplash();
            }
        });

        // A stored flag equal to 1 selects download type 1 on the slot; any other value, or no
        // stored value (default 0), selects 0.
        boolean isAllowedNet = Hawk.get("KEY_AD_HE_GUI", 0) == 1;
        TTVideoOption option = AdVideoOptionFactory.create();
        AdSlot adSlot = new AdSlot.Builder()
                .setSupportDeepLink(true)
                .setTTVideoOption(option)
                .setImageAdSize(1080, 1920)
                .setDownloadType(isAllowedNet ? 1 : 0)
                .build();

        // The request info carries the app id and backupAdCode, while the TTSplashAd itself was
        // built with adCode.
        PangleNetworkRequestInfo pangleNetworkRequestInfo = new PangleNetworkRequestInfo(AdConfig.getAppId(), backupAdCode);
        splashAd.loadAd(adSlot, pangleNetworkRequestInfo, new TTSplashAdLoadCallback() {
            @Override
            public void onAdLoadTimeout() {
                Log.i(logTag, "开屏加载超时....... reTry = " + retryCount);
                if (retryCount > 0) {
                    retryCount--;
                    Log.e(logTag, "开屏 onAdLoadTimeout reload ... reTry = " + retryCount);
                    loadSplashAd();
                    AnalyticsManager.getInstance();
                    AnalyticsManager.trackEvent(activity, "count_splash_re_load", isOldUser ? "old" : "new", retryCount + "");
                } else {
                    // Sets adShown so a timer message that is still queued does nothing after this
                    // final dismissal.
                    adShown = true;
                    dismissSplash();
                    AnalyticsManager.getInstance().trackEvent(activity, "count_splash_load_fail", isOldUser ? "老" : "新");
                }
            }

            @Override
            public void onSplashAdLoadFail(AdError error) {
                Log.e(logTag, "开屏 load splash ad error : " + error.code + ", " + error.message + " reTry = " + retryCount);
                if (retryCount > 0) {
                    retryCount--;
                    Log.e(logTag, "开屏 onSplashAdLoadFail reload ... reTry = " + retryCount);
                    loadSplashAd();
                    AnalyticsManager.getInstance();
                    AnalyticsManager.trackEvent(activity, "count_splash_re_load", isOldUser ? "old" : "new", retryCount + "");
                } else {
                    dismissSplash();
                    AnalyticsManager.getInstance().trackEvent(activity, "count_splash_load_fail", isOldUser ? "老" : "新");
                }
            }

            @Override
            public void onSplashAdLoadSuccess() {
                // Set on load success, before showAd runs, so from then on the timer cannot
                // dismiss, even if the show later fails.
                adShown = true;
                if (splashListener != null) {
                    splashListener.onAdLoaded();
                }
                // The container is made visible before showAd, 80 ms later. The null checks cover
                // dismissSplash clearing splashAd within that gap, or in a failed show.
                DelayUtil.postDelayed(new DelayedTask() {
                    @Override
                    public void run() {
                        if (splashContainer != null) {
                            splashContainer.setVisibility(View.VISIBLE);
                        }
                        if (splashAd != null && adContainer != null) {
                            splashAd.showAd(adContainer);
                            if (splashAd != null) {
                                Log.e(logTag, "adNetworkPlatformId: " + splashAd.getAdNetworkPlatformId() + "   adNetworkRitId：" + splashAd.getAdNetworkRitId() + "   preEcpm: " + splashAd.getPreEcpm());
                            }
                        }
                    }
                }, 80L);
                Log.e(logTag, "开屏 load splash ad success ");
                AnalyticsManager.getInstance().trackEvent(activity, "count_splash_load_success", isOldUser ? "老" : "新");
            }
        }, 40000);
    }

    /**
     * Completes the dismissal that onAdDismiss held back: isBaiduAd, paused and baiduClicked all
     * set means the user is coming back after clicking that ad.
     */
    public void onResume() {
        Log.e(logTag, "开屏 onResume isBaiduSplashAd = " + isBaiduAd + " onPaused = " + paused + " baiduSplashAdClicked = " + baiduClicked);
        if (isBaiduAd && paused && baiduClicked) {
            dismissSplash();
        }
    }

    /**
     * Unlike dismissSplash, this runs whatever the activity state, keeps timeoutHandler rather
     * than nulling it, and does not tell the listener.
     */
    public void onDestroy() {
        if (splashAd != null) {
            splashAd.destroy();
            splashAd = null;
        }
        if (timeoutHandler != null) {
            timeoutHandler.removeCallbacksAndMessages(null);
        }
    }
}
