// Stand-in for the common part of the ad mediation SDK's ads (com.bytedance.msdk, not served):
// loads at once on the main looper and plays video ads in the ad network's activity.
package com.bytedance.msdk.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.sdk.openadsdk.stub.activity.Stub_Standard_Portrait_Activity;
import com.kwad.sdk.api.proxy.app.KsRewardVideoActivity;
import com.qq.e.ads.PortraitADActivity;
import com.qq.e.ads.RewardvideoPortraitADActivity;

public abstract class TTBaseAd {

    static final Handler MAIN = new Handler(Looper.getMainLooper());
    /** The video ad that the ad activity being opened is to play. */
    static TTBaseAd playing;

    private final String adUnitId;
    private int platformId;
    private Runnable pending;
    protected boolean loaded;

    protected TTBaseAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public int getAdNetworkPlatformId() {
        return platformId;
    }

    public String getAdNetworkRitId() {
        return adUnitId;
    }

    public String getPreEcpm() {
        return "100";
    }

    /** Drops the pending callback; a destroyed ad reports nothing more. */
    public void destroy() {
        cancel();
        loaded = false;
        if (playing == this) {
            playing = null;
        }
    }

    /**
     * Loads after TTMediationAdSdk.loadDelayMs, failing while TTMediationAdSdk.failLoads is above 0.
     * With timeoutMs above 0, a load that would take longer times out instead.
     */
    protected void startLoad(long timeoutMs) {
        final boolean fail = TTMediationAdSdk.failLoads > 0;
        if (fail) {
            TTMediationAdSdk.failLoads--;
        }
        long delay = TTMediationAdSdk.loadDelayMs;
        if (timeoutMs > 0 && delay > timeoutMs) {
            post(new Runnable() {
                @Override
                public void run() {
                    onLoadTimeout();
                }
            }, timeoutMs);
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (fail) {
                    onLoadFail(new AdError(20005, "no ad filled"));
                } else {
                    platformId = TTMediationAdSdk.platformId;
                    loaded = true;
                    onLoaded();
                }
            }
        }, delay);
    }

    protected void post(Runnable runnable, long delayMs) {
        cancel();
        pending = runnable;
        MAIN.postDelayed(runnable, delayMs);
    }

    protected void cancel() {
        if (pending != null) {
            MAIN.removeCallbacks(pending);
            pending = null;
        }
    }

    /** Opens the ad network's activity, which plays this ad; false when nothing is loaded. */
    protected boolean play(Activity from, boolean reward) {
        if (!loaded || from == null) {
            return false;
        }
        loaded = false;
        playing = this;
        Class<?> screen = Stub_Standard_Portrait_Activity.class;
        if (platformId == 3) {
            screen = reward ? RewardvideoPortraitADActivity.class : PortraitADActivity.class;
        } else if (platformId == 7) {
            screen = KsRewardVideoActivity.class;
        }
        from.startActivity(new Intent(from, screen));
        return true;
    }

    protected abstract void onLoaded();

    protected abstract void onLoadFail(AdError error);

    protected void onLoadTimeout() {
    }

    /** The ad activity calls these while it plays the ad. */
    protected void onPlayStart() {
    }

    protected void onPlayClick() {
    }

    protected void onPlayEnd() {
    }

    protected void onPlayClose(boolean completed) {
    }
}
