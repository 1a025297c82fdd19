// Stand-in for the guideview library's Component (com.binioter.guideview): a view placed beside the highlighted target.
package com.binioter.guideview;

import android.view.LayoutInflater;
import android.view.View;

/**
 * A view shown on the guide overlay next to the target.
 */
public interface Component {

    int ANCHOR_BOTTOM = 0;
    int ANCHOR_TOP = 1;
    int ANCHOR_OVER = 2;

    View getView(LayoutInflater inflater);

    /** Side of the target the view sits on: ANCHOR_BOTTOM, ANCHOR_TOP or ANCHOR_OVER. */
    int getAnchor();

    /** Shift in px from the target's left edge. */
    int getXOffset();

    /** Shift in px away from the anchored edge. */
    int getYOffset();
}
