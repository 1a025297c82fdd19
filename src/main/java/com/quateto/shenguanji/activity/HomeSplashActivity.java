package com.quateto.shenguanji.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.orhanobut.hawk.Hawk;
import com.quateto.AppApplication;
import com.quateto.shenguanji.R;
import com.quateto.shenguanji.bean.AppConfigBean;
import com.quateto.utils.ToastUtils;

import java.util.UUID;

import unnamed.AdConfig;
import unnamed.DataCallback;
import unnamed.HomeSplashPresenter;
import unnamed.Logger;
import unnamed.SecondarySdkInitializer;
import unnamed.SplashListener;
import unnamed.UserStore;

/**
 * Launcher: loads the app config, then shows the splash ad. When the ad is dismissed or skipped,
 * fails after its retries, or 40 s pass, it opens HomeActivity and closes. A failed config load
 * goes home at once.
 */
public class HomeSplashActivity extends FragmentActivity implements SplashListener {
    private static final String TAG = "HomeSplashActivity";
    private static final String KEY_DEVICE_ID = "KEY_DEVICE_ID";

    /** The application whose SDKs the splash started, so initAll runs once per process. */
    private static AppApplication initializedApp;

    private HomeSplashPresenter presenter;
    private boolean homeOpened;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        AppApplication app = AppApplication.getInstance();
        // On a first start AppApplication.onCreate leaves the SDKs alone (KEY_SHOW_GUIDE is still
        // unset), so they are started here.
        if (Hawk.get("KEY_SHOW_GUIDE", Boolean.TRUE) && initializedApp != app) {
            initializedApp = app;
            app.initAll();
        }
        // The device id of a first start is the OAID, so the config waits for its read.
        SecondarySdkInitializer.whenRead(new Runnable() {
            @Override
            public void run() {
                loadConfig();
            }
        });
    }

    private void loadConfig() {
        UserStore.instance.loadConfig(storedDeviceId(), new DataCallback<AppConfigBean>() {
            @Override
            public void onSuccess(AppConfigBean config, int code) {
                if (config != null) {
                    saveSwitches(config);
                }
                showSplashAd();
            }

            @Override
            public void onFail(String msg, int code) {
                Logger.e(TAG, "app config failed: " + code + " " + msg);
                ToastUtils.showToast(msg);
                openHome();
            }
        });
    }

    /** The switches the ad code reads from Hawk and the application. */
    private void saveSwitches(AppConfigBean config) {
        Hawk.put("KEY_AD_HE_GUI", config.getAdHeGui());
        Hawk.put("KEY_TO_MAIN_ACTIVITY", config.getToolSwitch());
        // ad_switch 0 turns all ads off: rewards are paid at once, with no video.
        AppApplication.getInstance().setGuideShown(config.getAdSwitch() == 0);
        if (config.getUserData() != null) {
            Hawk.put(AdConfig.KEY_OLD_USER, config.getUserData().isOld());
        }
    }

    /**
     * The id the server knows this device by: chosen once (the OAID if already read, else a random
     * id) and kept, so the user stays the same.
     */
    private String storedDeviceId() {
        String id = Hawk.get(KEY_DEVICE_ID, "");
        if (TextUtils.isEmpty(id)) {
            id = SecondarySdkInitializer.getOaid();
            if (TextUtils.isEmpty(id)) {
                id = UUID.randomUUID().toString();
            }
            Hawk.put(KEY_DEVICE_ID, id);
        }
        return id;
    }

    private void showSplashAd() {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        presenter = new HomeSplashPresenter(this, findViewById(R.id.splash_ad_container),
                findViewById(R.id.splash_container), this);
        presenter.loadSplashAd();
    }

    private void openHome() {
        if (homeOpened || isFinishing() || isDestroyed()) {
            return;
        }
        homeOpened = true;
        startActivity(new Intent(this, HomeActivity.class));
        finish();
    }

    @Override
    public void onAdLoaded() {
        Logger.i(TAG, "splash ad loaded");
    }

    @Override
    public void onAdDismiss() {
        openHome();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (presenter != null) {
            presenter.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (presenter != null) {
            presenter.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.onDestroy();
        }
    }
}
