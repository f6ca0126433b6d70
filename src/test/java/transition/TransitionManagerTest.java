/*
 * Checks that a view made visible inside beginDelayedTransition starts at alpha 0 on the next
 * pre-draw. After a second of looper time it must reach alpha 1 with the end reported to the
 * listener.
 */
package transition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TransitionManagerTest {

    private static void layout(View view) {
        // Measuring and laying out at an exact 100 by 100 gives the views real bounds for the
        // transition to capture before and after the change.
        view.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 100, 100);
    }

    @Test
    public void shownViewFadesInOnTheNextFrameAndTheEndIsReported() {
        FrameLayout root = new FrameLayout(RuntimeEnvironment.getApplication());
        View badge = new View(root.getContext());
        badge.setVisibility(View.GONE);
        root.addView(badge, 50, 50);
        layout(root);
        boolean[] ended = new boolean[1];

        TransitionManager.beginDelayedTransition(root, new DefaultTransition().addListener(t -> ended[0] = true));
        badge.setVisibility(View.VISIBLE);
        layout(root);
        // The pre-draw is dispatched by hand in place of the next frame, which is when the
        // transition takes the new state and starts.
        root.getViewTreeObserver().dispatchOnPreDraw();
        assertEquals(0f, badge.getAlpha(), 0f);

        // Idling a second of main-looper time runs the fade to its end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1f, badge.getAlpha(), 0f);
        assertTrue(ended[0]);
    }
}
