// Stand-in for the screen in which the ad mediation SDK's networks play a video ad
// (com.bytedance.msdk, not served). It plays PLAY_MS, reports the end and closes; closing it
// earlier (finish, back) skips the video.
package com.bytedance.msdk.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.kwad.sdk.api.proxy.app.FeedDownloadActivity;

public abstract class TTVideoAdActivity extends Activity {

    /** How long a video plays, in ms. */
    public static final long PLAY_MS = 5000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private TTBaseAd ad;
    private boolean completed;

    private final Runnable end = new Runnable() {
        @Override
        public void run() {
            completed = true;
            if (ad != null) {
                ad.onPlayEnd();
            }
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView video = new TextView(this);
        video.setText("视频广告");
        video.setGravity(Gravity.CENTER);
        video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ad != null) {
                    ad.onPlayClick();
                    if (ad.getAdNetworkPlatformId() == 7) {
                        startActivity(new Intent(TTVideoAdActivity.this, FeedDownloadActivity.class));
                    }
                }
            }
        });
        setContentView(video);
        ad = TTBaseAd.playing;
        TTBaseAd.playing = null;
        if (ad == null) {
            finish();
            return;
        }
        ad.onPlayStart();
        handler.postDelayed(end, PLAY_MS);
    }

    /** Reports the close once, whether the video played to its end or not. */
    @Override
    public void finish() {
        handler.removeCallbacks(end);
        if (ad != null) {
            TTBaseAd closed = ad;
            ad = null;
            closed.onPlayClose(completed);
        }
        super.finish();
    }
}
