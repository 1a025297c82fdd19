// Stand-in for the ad mediation SDK's reward video ad (com.bytedance.msdk, not served).
package com.bytedance.msdk.api.reward;

import android.app.Activity;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.TTBaseAd;

/**
 * Loads at once; a shown ad opens its network's ad activity, which reports show, then complete
 * and verify at the video's end, and close when it closes.
 */
public class TTRewardAd extends TTBaseAd {
    private TTRewardedAdLoadCallback loadCallback;
    private TTRewardedAdListener listener;

    public TTRewardAd(Activity activity, String adUnitId) {
        super(adUnitId);
    }

    public void loadRewardAd(AdSlot adSlot, TTRewardedAdLoadCallback callback) {
        loadCallback = callback;
        startLoad(0);
    }

    public void showRewardAd(Activity activity, TTRewardedAdListener listener) {
        this.listener = listener;
        if (!play(activity, true)) {
            listener.onRewardedAdShowFail(new AdError(20006, "ad not ready"));
        }
    }

    @Override
    protected void onLoaded() {
        loadCallback.onRewardVideoAdLoad();
        loadCallback.onRewardVideoCached();
    }

    @Override
    protected void onLoadFail(AdError error) {
        loadCallback.onRewardVideoLoadFail(error);
    }

    @Override
    protected void onPlayStart() {
        listener.onRewardedAdShow();
    }

    @Override
    protected void onPlayClick() {
        listener.onRewardClick();
    }

    @Override
    protected void onPlayEnd() {
        listener.onVideoComplete();
        listener.onRewardVerify(new RewardItem());
    }

    @Override
    protected void onPlayClose(boolean completed) {
        if (!completed) {
            listener.onSkippedVideo();
        }
        listener.onRewardedAdClosed();
    }
}
