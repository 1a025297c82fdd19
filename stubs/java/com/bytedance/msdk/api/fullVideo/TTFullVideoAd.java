// Stand-in for the ad mediation SDK's full-screen video ad (com.bytedance.msdk, not served).
package com.bytedance.msdk.api.fullVideo;

import android.app.Activity;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.TTBaseAd;

/**
 * Loads at once; a shown ad opens its network's ad activity, which reports show, then complete
 * at the video's end, and close when it closes.
 */
public class TTFullVideoAd extends TTBaseAd {
    private TTFullVideoAdLoadCallback loadCallback;
    private TTFullVideoAdListener listener;

    public TTFullVideoAd(Activity activity, String adUnitId) {
        super(adUnitId);
    }

    public void loadFullAd(AdSlot adSlot, TTFullVideoAdLoadCallback callback) {
        loadCallback = callback;
        startLoad(0);
    }

    public void showFullAd(Activity activity, TTFullVideoAdListener listener) {
        this.listener = listener;
        if (!play(activity, false)) {
            listener.onFullVideoAdShowFail(new AdError(20006, "ad not ready"));
        }
    }

    @Override
    protected void onLoaded() {
        loadCallback.onFullVideoAdLoad();
        loadCallback.onFullVideoCached();
    }

    @Override
    protected void onLoadFail(AdError error) {
        loadCallback.onFullVideoLoadFail(error);
    }

    @Override
    protected void onPlayStart() {
        listener.onFullVideoAdShow();
    }

    @Override
    protected void onPlayClick() {
        listener.onFullVideoAdClick();
    }

    @Override
    protected void onPlayEnd() {
        listener.onVideoComplete();
    }

    @Override
    protected void onPlayClose(boolean completed) {
        if (!completed) {
            listener.onSkippedVideo();
        }
        listener.onFullVideoAdClosed();
    }
}
