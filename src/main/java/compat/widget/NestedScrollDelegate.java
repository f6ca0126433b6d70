/*
 * Tracks the axes of accepted nested scrolls separately for touch and non-touch (fling) input.
 * getNestedScrollAxes reports the union of both, and stopping a scroll clears only the axes of its
 * own type.
 */
package compat.widget;

import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;

public class NestedScrollDelegate {

    private int touchAxes;
    private int nonTouchAxes;

    public NestedScrollDelegate(ViewGroup viewGroup) {}

    public int getNestedScrollAxes() {
        // For example, a vertical touch scroll (2) plus a horizontal fling (1) gives 3.
        return touchAxes | nonTouchAxes;
    }

    /**
     * Calls that pass no type are treated as touch input.
     */
    public void onNestedScrollAccepted(View child, View target, int axes) {
        onNestedScrollAcceptedWithType(child, target, axes, ViewCompat.TYPE_TOUCH);
    }

    public void onNestedScrollAcceptedWithType(View child, View target, int nestedScrollAxes, int type) {

        // type 1 keeps its own axes, every other type shares the touch axes
        if (type == ViewCompat.TYPE_NON_TOUCH) {
            nonTouchAxes = nestedScrollAxes;
        } else touchAxes = nestedScrollAxes;
    }

    public void onStopNestedScroll(View target) {
        onStopNestedScrollWithType(target, ViewCompat.TYPE_TOUCH);
    }

    public void onStopNestedScrollWithType(View target, int type) {

        // Types other than non-touch clear the touch axes, matching how they are recorded.
        if (type == ViewCompat.TYPE_NON_TOUCH) {
            nonTouchAxes = 0;
        } else touchAxes = 0;
    }
}
