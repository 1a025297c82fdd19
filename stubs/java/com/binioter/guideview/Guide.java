// Stand-in for the guideview library's Guide (com.binioter.guideview): a real overlay that dims the screen,
// leaves the target view clear and closes on a tap.
package com.binioter.guideview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

/**
 * One guide overlay built by GuideBuilder. Shown once; any tap closes it.
 */
public class Guide {

    private final GuideBuilder config;
    private boolean checkLocInWindow = true;
    private MaskView mask;
    private boolean closing;

    Guide(GuideBuilder config) {
        this.config = config;
    }

    /**
     * When true, the guide is not shown unless the target lies inside the window.
     */
    public void setShouldCheckLocInWindow(boolean check) {
        this.checkLocInWindow = check;
    }

    /** Shows the overlay over the whole activity window. */
    public void show(Activity activity) {
        show(activity, (ViewGroup) activity.getWindow().getDecorView());
    }

    /** Shows the overlay inside the given container. */
    public void show(Activity activity, ViewGroup parent) {
        if (mask != null || config.target == null || parent == null
                || activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        if (checkLocInWindow && !isTargetInWindow()) {
            return;
        }
        mask = new MaskView(activity);
        LayoutInflater inflater = LayoutInflater.from(activity);
        for (Component component : config.components) {
            View view = component.getView(inflater);
            view.setTag(component);
            mask.addView(view);
        }
        parent.addView(mask, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (config.listener != null) {
            config.listener.onShown();
        }
    }

    /** Closes the overlay, playing the exit animation first when one is set. */
    public void dismiss() {
        if (mask == null || closing) {
            return;
        }
        closing = true;
        long delay = 0;
        if (config.exitAnimId != 0) {
            Animation anim = AnimationUtils.loadAnimation(mask.getContext(), config.exitAnimId);
            anim.setFillAfter(true);
            mask.startAnimation(anim);
            delay = anim.getDuration();
        }
        mask.postDelayed(new Runnable() {
            @Override
            public void run() {
                ViewGroup parent = (ViewGroup) mask.getParent();
                if (parent != null) {
                    parent.removeView(mask);
                }
                mask = null;
                if (config.listener != null) {
                    config.listener.onDismiss();
                }
            }
        }, delay);
    }

    private boolean isTargetInWindow() {
        View target = config.target;
        if (target.getWindowToken() == null || target.getWidth() == 0 || target.getHeight() == 0) {
            return false;
        }
        Rect visible = new Rect();
        return target.getGlobalVisibleRect(visible);
    }

    /** The dimmed layer with the clear hole over the target, holding the component views. */
    private class MaskView extends ViewGroup {

        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF hole = new RectF();
        private final Path path = new Path();

        MaskView(Context context) {
            super(context);
            setWillNotDraw(false);
            paint.setColor(Color.argb(config.alpha, 0, 0, 0));
        }

        @Override
        protected void onMeasure(int widthSpec, int heightSpec) {
            int w = MeasureSpec.getSize(widthSpec);
            int h = MeasureSpec.getSize(heightSpec);
            setMeasuredDimension(w, h);
            int spec = MeasureSpec.makeMeasureSpec(Math.max(w, h), MeasureSpec.AT_MOST);
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).measure(spec, spec);
            }
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int[] own = new int[2];
            int[] target = new int[2];
            getLocationInWindow(own);
            config.target.getLocationInWindow(target);
            int left = target[0] - own[0];
            int top = target[1] - own[1];
            hole.set(left - config.paddingLeft, top - config.paddingTop,
                    left + config.target.getWidth() + config.paddingRight,
                    top + config.target.getHeight() + config.paddingBottom);
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                Component c = (Component) child.getTag();
                int x = (int) hole.left + c.getXOffset();
                int y;
                if (c.getAnchor() == Component.ANCHOR_TOP) {
                    y = (int) hole.top - child.getMeasuredHeight() - c.getYOffset();
                } else if (c.getAnchor() == Component.ANCHOR_OVER) {
                    y = (int) hole.top + c.getYOffset();
                } else {
                    y = (int) hole.bottom + c.getYOffset();
                }
                child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            path.reset();
            path.setFillType(Path.FillType.EVEN_ODD);
            path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
            path.addRoundRect(hole, config.corner, config.corner, Path.Direction.CW);
            canvas.drawPath(path, paint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP && !closing) {
                if (config.listener != null) {
                    if (hole.contains(event.getX(), event.getY())) {
                        config.listener.onTargetClick();
                    } else {
                        config.listener.onOutsideClick();
                    }
                }
                dismiss();
            }
            // The overlay takes every touch, so nothing under it is tapped while it shows.
            return true;
        }
    }
}
