/*
 * Sets up the process-wide application object: onCreate opens Hawk storage, probes the running
 * process and, once the stored guide flag is false, runs initAll to start networking, ad
 * mediation, web, channel and push components in a fixed order. initAll also registers lifecycle
 * callbacks that count started activities to detect moves between background and foreground. On a
 * return to the foreground after more than ten seconds away, the current screen is replaced by
 * HomeSplashActivity unless skipSplash was set. When one of the listed ad activities resumes, a
 * tip view whose text depends on rewardType is added over its content.
 */
package com.quateto;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.sdk.openadsdk.stub.activity.Stub_Standard_Portrait_Activity;
import com.quateto.base.ActivityTracker;
import com.quateto.push.PushHelper;
import com.quateto.shenguanji.R;
import com.quateto.shenguanji.activity.HomeSplashActivity;
import com.quateto.shenguanji.web.WebSdkInitializer;
import com.quateto.utils.DisplayUtils;
import com.kwad.sdk.api.proxy.app.FeedDownloadActivity;
import com.kwad.sdk.api.proxy.app.KsRewardVideoActivity;
import com.orhanobut.hawk.Hawk;
import com.qq.e.ads.PortraitADActivity;
import com.qq.e.ads.RewardvideoPortraitADActivity;
import com.zzxy.httplibrary.HttpLibrary;

import java.util.List;

import unnamed.ActivityCleaner;
import unnamed.AdTypeConstants;
import unnamed.ChannelHelper;
import unnamed.HttpConfig;
import unnamed.SecondarySdkInitializer;
import unnamed.TtMediationHelper;
import unnamed.UmengHelper;

public class AppApplication extends Application {

    private String logTag = "DT-AppApplication";

    /**
     * Assigned at the start of onCreate, so getInstance returns null until the framework has
     * created this object.
     */
    private static AppApplication instance;

    /**
     * Time of the latest move into the foreground, set when startedActivityCount goes from 0 to 1.
     */
    private long foregroundStartTime;

    /**
     * Holds the time the app last went to the background, until shouldShowSplash overwrites it
     * with foregroundStartTime; the value 0 means no background visit has been recorded yet.
     */
    private long lastSplashTime;

    /**
     * showRewardTip reads this when its posted task runs, not when the activity resumes, to pick
     * the tip text and icon.
     */
    private int rewardType;

    private String jgRegistrationId;

    /**
     * Set to false at the start of onCreate and handed to HttpLibrary.init as it stands.
     */
    private boolean initialized;

    private boolean guideShown;
    /**
     * One-shot flag: shouldShowSplash clears it on the next return to the foreground, so only that
     * one return skips the splash.
     */
    private boolean skipSplash;
    private String umengChannel;
    /**
     * Number of activities between onStart and onStop; 0 means the app is in the background. Only
     * the callbacks registered in registerActivityCallbacks change it.
     */
    private int startedActivityCount;

    private String userKey;

    private boolean wxLoginRequesting;

    /**
     * AppApplication的初始化
     */
    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        initialized = false;
        // 初始化Hawk
        initHawk();
        // 检查主进程
        checkMainProcess();
        // With nothing stored the default is true, so on a fresh install initAll is not run here
        // and the components start only when some caller invokes it.
        Boolean showGuide = Hawk.get("KEY_SHOW_GUIDE", Boolean.TRUE);
        if (!showGuide) {
            // 初始化各个SDK
            initAll();
        }
    }

    public void setSkipSplash(boolean skipSplash) {
        this.skipSplash = skipSplash;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void setGuideShown(boolean guideShown) {
        this.guideShown = guideShown;
    }

    /**
     * The channel is loaded first so that umengChannel is already set when initUmengChannel logs
     * it. Calling this method twice registers a second set of lifecycle callbacks, which would
     * count each start and stop twice.
     */
    public void initAll() {
        // 获取友盟渠道号
        loadUmengChannel();
        // 初始化secondarySdk
        initSecondarySdk();
        // 初始化HttpLibrary网络库
        initHttpLibrary();
        // 初始化TT广告+穿山甲聚合广告
        initTtMediation();
        // 初始化X5内核
        initX5();
        // 注册activity生命周期回调
        registerActivityCallbacks();
        // 初始化WebView数据目录
        initWebViewDirectory();
        // 初始化友盟渠道
        initUmengChannel();
        // 初始化消息推送
        PushHelper.init(this);
    }

    public void setWxLoginRequesting(boolean wxLoginRequesting) {
        this.wxLoginRequesting = wxLoginRequesting;
    }

    public boolean isGuideShown() {
        return guideShown;
    }

    public void setUserKey(String userKey) {
        this.userKey = userKey;
    }

    public String getUserKey() {
        return userKey;
    }

    public String getUmengChannel() {
        return umengChannel;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    public void setRewardType(int rewardType) {
        this.rewardType = rewardType;
    }

    public void setJgRegistrationId(String JGRegistrationID) {
        Log.e(logTag, "mJGRegistrationID = " + JGRegistrationID);
        jgRegistrationId = JGRegistrationID;
    }

    public String getJgRegistrationId() {
        return jgRegistrationId;
    }


    /**
     * 获得AppApplication实例
     */
    public static AppApplication getInstance() {
        return instance;
    }

    /**
     * 检查当前进程是否为主进程，是主进程时直接返回，否则记录耗时
     */
    private void checkMainProcess() {
        // Walks the running processes looking for one with this pid whose name equals the package
        // name; on a match it returns at once, otherwise, or after an exception, it falls through
        // and logs how long the scan took.
        long startTime = System.currentTimeMillis();
        try {
            ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            int myPid = android.os.Process.myPid();
            String mainProcessName = getPackageName();
            List<ActivityManager.RunningAppProcessInfo> appProcessList = activityManager.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcessList) {
                if (appProcess.pid == myPid && appProcess.processName.startsWith(mainProcessName) && mainProcessName.equals(appProcess.processName)) {
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        long endTime = System.currentTimeMillis();
        Log.e(logTag, "initProcessInfo init time = " + (endTime - startTime));
    }

    /**
     * 初始化穿山甲
     */
    private void initTtMediation() {
        Log.e(logTag, "TTMediationSDK_SDK_Init ----------- ");
        long startTime = System.currentTimeMillis();
        TtMediationHelper.init(this);
        long endTime = System.currentTimeMillis();
        Log.e(logTag, "TTAd init spend =" + (endTime - startTime));
    }

    /**
     * 初始化HttpLibrary网络库
     */
    private void initHttpLibrary() {
        // The base URL comes from HttpConfig; the third argument is the initialized flag, still
        // false as set in onCreate.
        HttpLibrary.init(getApplicationContext(), HttpConfig.getBaseUrl(), initialized);
    }

    /**
     * 注册Activity生命周期回调
     */
    private void registerActivityCallbacks() {
        long startTime = System.currentTimeMillis();
        // 注册Activity生命周期回调
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
                ActivityTracker.getInstance().track(activity);
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
                // A count reaching 1 means the first visible activity after none, which marks a
                // return to the foreground, the very first launch included.
                startedActivityCount++;
                if (startedActivityCount == 1) {
                    foregroundStartTime = System.currentTimeMillis();
                    // 判断回到前台时是否需要重新显示HomeSplashActivity
                    if (shouldShowSplash()) {
                        Log.d(logTag, " 从后台到前台  HomeSplashActivity ");
                        // The splash is started from the current activity and that activity is
                        // then finished, so it is removed from the back stack behind the splash.
                        Intent intent = new Intent(activity, HomeSplashActivity.class);
                        activity.startActivity(intent);
                        activity.finish();
                    }
                    Log.d(logTag, " 从后台到前台  ");
                }
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                // Only the listed ad activity classes get the reward tip; each resume of them
                // calls showRewardTip, and the tag check inside keeps a second tip from being
                // added.
                if (activity instanceof Stub_Standard_Portrait_Activity
                        || activity instanceof PortraitADActivity
                        || activity instanceof KsRewardVideoActivity || activity instanceof RewardvideoPortraitADActivity
                        || activity instanceof FeedDownloadActivity) {
                    showRewardTip(activity);
                }

            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
                startedActivityCount--;
                // The last visible activity has stopped: record the background entry time for
                // shouldShowSplash and run ActivityCleaner.
                if (startedActivityCount == 0) {
                    // 记录进入后台的时间
                    lastSplashTime = System.currentTimeMillis();
                    Log.d(logTag, " 前台回到了后台 ");
                    ActivityCleaner.getInstance().clean();
                }
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                // Pairs with the track call in onActivityCreated, so the tracker holds only
                // activities that have not been destroyed.
                ActivityTracker.getInstance().untrack(activity);
            }
        });

        long endTime = System.currentTimeMillis();
        Log.e(logTag, "registerActivity init time  = " + (endTime - startTime));
    }

    /**
     * 初始化WebView数据目录
     */
    private void initWebViewDirectory() {
        // From Android P a WebView data directory cannot be shared by several processes, so any
        // process whose name differs from the package name gets its own suffix, while the main
        // process keeps the default directory.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            long startTime = System.currentTimeMillis();
            String processName = getCurrentProcessName(this);
            String pkgName = getPackageName();
            long endTime = System.currentTimeMillis();
            Log.e(logTag, "initWebViewDirectory init time  = " + (endTime - startTime));
            if (TextUtils.isEmpty(pkgName) || pkgName.equals(processName)) {
                return;
            }
            WebView.setDataDirectorySuffix(processName);
        }
    }

    /**
     * 获取友盟渠道号
     */
    private void loadUmengChannel() {
        umengChannel = ChannelHelper.getInstance().getChannel();
    }

    /**
     * 初始化友盟渠道
     */
    private void initUmengChannel() {
        UmengHelper.init(this);
        UmengHelper.preInit(this);
        Log.e(logTag, "Umeng channel = " + umengChannel);
    }

    /**
     * Android P及以上初始化第三方SDK
     */
    private void initSecondarySdk() {
        if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
            new SecondarySdkInitializer().init(getApplicationContext());
        }
    }

    private void showRewardTip(final Activity activity) {
        if (activity == null) {
            return;
        }
        ActivityCleaner.getInstance().clean();
        Window window = activity.getWindow();
        if (window == null) {
            return;
        }
        View decorView = window.getDecorView();
        if (decorView == null) {
            return;
        }
        // Posting to the decor view defers the work until its message queue runs it, after the
        // resume callback has returned, and the content frame is looked up at that point.
        decorView.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (activity == null) {
                        return;
                    }
                    FrameLayout frameLayout = activity.findViewById(android.R.id.content);
                    // A later resume of the same ad screen keeps the tip it already has.
                    if (frameLayout == null || frameLayout.findViewWithTag("reward_tip") != null) {
                        return;
                    }
                    TextView mTips = new TextView(activity);
                    mTips.setTag("reward_tip");
                    // The height is 90 raw pixels while the top margin below is 90 dp converted to
                    // pixels, so the two are equal only at a density of 1.
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, 90);
                    mTips.setGravity(Gravity.CENTER_VERTICAL);
                    mTips.setTextSize(14);
                    mTips.setTextColor(Color.parseColor("#ffffff"));
                    params.gravity = Gravity.LEFT;
                    params.topMargin = DisplayUtils.dpToPx(activity, 90.0F);

                    Drawable drawable = null;
                    // TYPE_DEFAULT and TYPE_FIRST add an icon after the text, while TYPE_SECOND
                    // and TYPE_THIRD are text only; any other value leaves the text empty, but the
                    // view is still added with its background.
                    if (rewardType == AdTypeConstants.TYPE_DEFAULT) {
                        mTips.setText("观看完整视频可领取现金奖励 ");
                        drawable = activity.getResources().getDrawable(R.mipmap.icon_redpacket_ad);
                    } else if (rewardType == AdTypeConstants.TYPE_FIRST) {
                        mTips.setText("观看完整视频可领取体力奖励 ");
                        drawable = activity.getResources().getDrawable(R.mipmap.icon_tili_ad);
                    } else if (rewardType == AdTypeConstants.TYPE_SECOND) {
                        mTips.setText("观看完整视频可获取答案提示 ");
                    } else if (rewardType == AdTypeConstants.TYPE_THIRD) {
                        mTips.setText("观看完整视频可复活答题 ");
                    }
                    if (drawable != null) {
                        // Drawables passed to setCompoundDrawables need explicit bounds; here they
                        // are the drawable's minimum size.
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        mTips.setCompoundDrawables(null, null, drawable, null);
                    }
                    mTips.setLayoutParams(params);
                    mTips.setBackgroundResource(R.drawable.bg_video_tips);
                    frameLayout.addView(mTips);
                    Log.d("RewardVideoPresenter", "Add View mVideoType = " + rewardType);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 初始化Hawk数据库
     */
    private void initHawk() {
        Hawk.init(getApplicationContext()).build();
    }

    /**
     * 是否显示Splash
     */
    private boolean shouldShowSplash() {
        // 后台停留超过10s时显示splash，设置了跳过则本次不显示
        long duration = foregroundStartTime - lastSplashTime;
        // 第一次
        if (lastSplashTime == 0) {
            duration = 0;
        }
        // A pending skip is consumed here, so only this one return to the foreground skips the
        // splash.
        if (skipSplash) {
            skipSplash = false;
            duration = 0;
        }
        // After this, lastSplashTime is non-zero, so the first-run branch above applies only to
        // the first return to the foreground.
        lastSplashTime = foregroundStartTime;
        Log.e(logTag, "showSplash time = " + duration);
        // Example: the app goes to the background at 100000 ms and returns at 115000 ms, so
        // duration is 15000 and the splash is shown; a return at 110000 gives exactly 10000, which
        // is not greater than 10000, so no splash.
        return duration > 10000;
    }

    /**
     * 获取当前进程的名称
     *
     * @param context 当前Context
     * @return 当前进程名称
     */
    private String getCurrentProcessName(Context context) {
        // Returns null when the context or the service is missing, or when no running process has
        // this pid; initWebViewDirectory compares the result with the package name.
        if (context == null) {
            return null;
        }
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return null;
        }
        List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfos = activityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcessInfo : runningAppProcessInfos) {
            if (appProcessInfo.pid == android.os.Process.myPid()) {
                return appProcessInfo.processName;
            }
        }
        return null;
    }

    /**
     * 初始化X5内核
     */
    private void initX5() {
        // Only the time spent in WebSdkInitializer.init is measured and logged; the call itself
        // takes no context.
        long startTime = System.currentTimeMillis();
        WebSdkInitializer.init();
        long endTime = System.currentTimeMillis();
        Log.e(logTag, "initX5 init spend =" + (endTime - startTime));
    }

}
