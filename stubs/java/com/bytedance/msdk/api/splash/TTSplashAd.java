// Stand-in for the ad mediation SDK's splash ad (com.bytedance.msdk, not served).
package com.bytedance.msdk.api.splash;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.msdk.adapter.pangle.PangleNetworkRequestInfo;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.TTBaseAd;
import com.bytedance.msdk.api.TTMediationAdSdk;

/**
 * Loads at once; shown, it puts an ad view (tag "splash_ad", a click on it is an ad click) and a
 * skip button (tag "splash_skip") into the container and dismisses itself after SHOW_MS.
 */
public class TTSplashAd extends TTBaseAd {

    /** How long the shown splash ad stays, in ms. */
    public static final long SHOW_MS = 5000;

    private TTSplashAdListener listener;
    private TTSplashAdLoadCallback loadCallback;

    public TTSplashAd(Activity activity, String adUnitId) {
        super(adUnitId);
    }

    public void setTTAdSplashListener(TTSplashAdListener listener) {
        this.listener = listener;
    }

    /**
     * The ad slot and the fallback request info are ignored in this stub, which serves the same
     * fixed ad for any request; the real SDK uses them to choose and size the ad it requests.
     */
    public void loadAd(AdSlot adSlot, PangleNetworkRequestInfo info, TTSplashAdLoadCallback callback, int timeoutMs) {
        loadCallback = callback;
        startLoad(timeoutMs);
    }

    public void showAd(ViewGroup container) {
        boolean fail = TTMediationAdSdk.failShows > 0;
        if (fail) {
            TTMediationAdSdk.failShows--;
        }
        if (!loaded || fail) {
            listener.onAdShowFail(new AdError(20006, "ad not ready"));
            return;
        }
        loaded = false;
        TextView ad = new TextView(container.getContext());
        ad.setText("开屏广告");
        ad.setTag("splash_ad");
        ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClicked();
            }
        });
        TextView skip = new TextView(container.getContext());
        skip.setText("跳过");
        skip.setTag("splash_skip");
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
                listener.onAdSkip();
            }
        });
        container.addView(ad, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        container.addView(skip, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        listener.onAdShow();
        post(new Runnable() {
            @Override
            public void run() {
                listener.onAdDismiss();
            }
        }, SHOW_MS);
    }

    @Override
    protected void onLoaded() {
        loadCallback.onSplashAdLoadSuccess();
    }

    @Override
    protected void onLoadFail(AdError error) {
        loadCallback.onSplashAdLoadFail(error);
    }

    @Override
    protected void onLoadTimeout() {
        loadCallback.onAdLoadTimeout();
    }
}
