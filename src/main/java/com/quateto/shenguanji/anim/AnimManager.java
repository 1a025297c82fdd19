/*
 * A Builder fills one manager's fields, after which start can be called again and again. Each
 * start adds a fresh image to the decor view at the start view's centre, moves it to the end
 * view's centre, and removes it when the animation ends or is cancelled. The flying field holds
 * the current image so that stop, or a new start, can cancel it. The listener hears onAnimStart at
 * once, and onAnimEnd only when a flight runs to its end.
 */
package com.quateto.shenguanji.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.quateto.shenguanji.R;

/**
 * Flies a small image from the start view to the end view over the activity window. The image
 * key "red" flies a red packet; any other key flies the answer (life) icon.
 */
public class AnimManager {

    /** Size of the flying image, in dp. */
    public enum AnimModule {
        SMALL(40);

        final int sizeDp;

        AnimModule(int sizeDp) {
            this.sizeDp = sizeDp;
        }
    }

    public interface AnimListener {
        void onAnimEnd(AnimManager animManager);

        void onAnimStart(AnimManager animManager);
    }

    private Activity activity;
    private AnimModule module = AnimModule.SMALL;
    private View startView, endView;
    private AnimListener listener;
    private String imageKey;
    /**
     * In milliseconds, as passed to ViewPropertyAnimator.setDuration; 800 unless the builder sets
     * another value.
     */
    private long duration = 800;
    private ImageView flying;

    /**
     * Starts one flight. A flight still running is replaced. Does nothing when a view is missing
     * or the activity is gone.
     */
    public void start() {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()
                || startView == null || endView == null) {
            return;
        }
        stop();
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // Converts dp to pixels: SMALL is 40 dp, so on a density-3 screen the image is 120 px
        // square.
        int size = (int) (module.sizeDp * activity.getResources().getDisplayMetrics().density);
        int[] from = center(startView, size);
        int[] to = center(endView, size);
        final ImageView view = new ImageView(activity);
        view.setImageResource("red".equals(imageKey) ? R.mipmap.icon_anim_red : R.mipmap.icon_anim_life);
        // The decor view is a FrameLayout, so a child with no gravity sits at the window's
        // top-left, and the translations place it in window coordinates.
        decor.addView(view, new FrameLayout.LayoutParams(size, size));
        view.setTranslationX(from[0]);
        view.setTranslationY(from[1]);
        flying = view;
        if (listener != null) {
            listener.onAnimStart(this);
        }
        view.animate().translationX(to[0]).translationY(to[1]).setDuration(duration)
                .setListener(new AnimatorListenerAdapter() {
                    // Set when stop cancels the animation, because the animator still calls
                    // onAnimationEnd afterwards; without this flag a stopped flight would report
                    // onAnimEnd.
                    private boolean cancelled;

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        cancelled = true;
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        removeView(view);
                        if (!cancelled && listener != null) {
                            listener.onAnimEnd(AnimManager.this);
                        }
                    }
                }).start();
    }

    /** Ends the running flight, if any, without telling onAnimEnd. */
    public void stop() {
        if (flying != null) {
            ImageView view = flying;
            // The field is cleared before cancel. The end callback that cancel triggers then
            // removes the view, and the removeView that follows finds no parent and does nothing.
            flying = null;
            view.animate().cancel();
            removeView(view);
        }
    }

    private void removeView(ImageView view) {
        // Only the current flight clears the field, so a late end callback of an older image
        // cannot drop a newer one.
        if (view == flying) {
            flying = null;
        }
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /** Top-left of an image of the given size centred on the view, in window coordinates. */
    private static int[] center(View view, int size) {
        int[] loc = new int[2];
        view.getLocationInWindow(loc);
        // For a 100 px wide view at x 200 and a 120 px image, the result is 200 + (100 - 120) / 2
        // = 190, so the image overhangs both sides evenly.
        loc[0] += (view.getWidth() - size) / 2;
        loc[1] += (view.getHeight() - size) / 2;
        return loc;
    }

    public static class Builder {
        private final AnimManager manager = new AnimManager();

        public Builder setActivity(Activity activity) {
            manager.activity = activity;
            return this;
        }

        public Builder setAnimModule(AnimModule module) {
            manager.module = module;
            return this;
        }

        public Builder setStartView(View view) {
            manager.startView = view;
            return this;
        }

        public Builder setEndView(View view) {
            manager.endView = view;
            return this;
        }

        public Builder setListener(AnimListener listener) {
            manager.listener = listener;
            return this;
        }

        public Builder setImageKey(String key) {
            manager.imageKey = key;
            return this;
        }

        public Builder setDuration(long duration) {
            manager.duration = duration;
            return this;
        }

        public AnimManager build() {
            return manager;
        }
    }
}
