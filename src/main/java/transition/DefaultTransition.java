/*
 * Animates one view from the visibility and the left and top offsets that captureValues stores
 * under three keys. A view that was not visible at the start, or was not under the root at all,
 * fades in only if it ends VISIBLE. Otherwise it gets no animator. A visible view that ends hidden
 * fades out. A view that stays visible slides from its old offset to its new one, and gets no
 * animator if neither offset changed.
 */
package transition;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;

import java.util.Map;

/**
 * Fades out views that were hidden, fades in views that were shown, and slides views that stayed
 * visible from their old position to their new one.
 */
public class DefaultTransition extends Transition {

    @Override
    protected void captureValues(View view, Map<String, Object> values) {
        values.put("visibility", view.getVisibility());
        values.put("left", view.getLeft());
        values.put("top", view.getTop());
    }

    @Override
    protected Animator createAnimator(final View view, Map<String, Object> startValues, Map<String, Object> endValues) {
        // A null startValues means the view was not under the root at the start, so it counts as
        // not visible.
        boolean wasVisible = startValues != null && (int) startValues.get("visibility") == View.VISIBLE;
        final int endVisibility = (int) endValues.get("visibility");
        if (!wasVisible) {
            return endVisibility == View.VISIBLE ? ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f) : null;
        }
        if (endVisibility != View.VISIBLE) {
            // Kept visible while it fades, then given its new visibility back.
            view.setVisibility(View.VISIBLE);
            Animator fadeOut = ObjectAnimator.ofFloat(view, View.ALPHA, 1f, 0f);
            fadeOut.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // The end visibility is applied only after the fade. Alpha goes back to 1 so
                    // that a later showing of the view is not transparent.
                    view.setVisibility(endVisibility);
                    view.setAlpha(1f);
                }
            });
            return fadeOut;
        }
        // Example: left 100 at the start and 40 at the end gives dx 60. The view is already laid
        // out at 40, so TRANSLATION_X runs from 60 to 0 and the view starts drawn at its old
        // place.
        int dx = (int) startValues.get("left") - (int) endValues.get("left");
        int dy = (int) startValues.get("top") - (int) endValues.get("top");
        if (dx == 0 && dy == 0) {
            return null;
        }
        return ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat(View.TRANSLATION_X, dx, 0f),
                PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, dy, 0f));
    }
}
