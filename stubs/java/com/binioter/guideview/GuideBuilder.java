// Stand-in for the guideview library's GuideBuilder (com.binioter.guideview).
package com.binioter.guideview;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the settings of one guide overlay, then builds it with createGuide().
 */
public class GuideBuilder {

    /**
     * Told when the overlay shows and when it is gone. onTargetClick is told of a tap on the target,
     * onOutsideClick of a tap outside it; both come before the overlay starts to close.
     */
    public interface OnVisibilityChangedListener {
        void onShown();

        void onDismiss();

        void onTargetClick();

        void onOutsideClick();
    }

    View target;
    int alpha = 150;
    int corner;
    int paddingLeft, paddingTop, paddingRight, paddingBottom;
    int exitAnimId;
    OnVisibilityChangedListener listener;
    final List<Component> components = new ArrayList<>();

    public GuideBuilder setTargetView(View view) {
        this.target = view;
        return this;
    }

    /** Mask alpha, 0 (clear) to 255 (opaque black). */
    public GuideBuilder setAlpha(int alpha) {
        this.alpha = Math.max(0, Math.min(255, alpha));
        return this;
    }

    /** Corner radius of the highlight, in px. */
    public GuideBuilder setHighTargetCorner(int corner) {
        this.corner = corner;
        return this;
    }

    /** Padding of the highlight around the target on all four sides, in px. */
    public GuideBuilder setHighTargetPadding(int padding) {
        this.paddingLeft = padding;
        this.paddingTop = padding;
        this.paddingRight = padding;
        this.paddingBottom = padding;
        return this;
    }

    /** Padding of the highlight below the target (negative cuts into it), in px. */
    public GuideBuilder setHighTargetPaddingBottom(int padding) {
        this.paddingBottom = padding;
        return this;
    }

    /** Padding of the highlight left of the target, in px. */
    public GuideBuilder setHighTargetPaddingLeft(int padding) {
        this.paddingLeft = padding;
        return this;
    }

    /** Padding of the highlight right of the target, in px. */
    public GuideBuilder setHighTargetPaddingRight(int padding) {
        this.paddingRight = padding;
        return this;
    }

    /** Animation resource played as the overlay closes. */
    public GuideBuilder setExitAnimationId(int animId) {
        this.exitAnimId = animId;
        return this;
    }

    public GuideBuilder setOnVisibilityChangedListener(OnVisibilityChangedListener listener) {
        this.listener = listener;
        return this;
    }

    /** Adds a view shown beside the target. */
    public GuideBuilder addComponent(Component component) {
        this.components.add(component);
        return this;
    }

    public Guide createGuide() {
        return new Guide(this);
    }
}
