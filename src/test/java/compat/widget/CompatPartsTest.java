/*
 * Checks three compat helpers under Robolectric. ColorResources must load a stateful color list
 * and a drawable from the appcompat resources, and CompatViewPager must pass its drawing-order
 * setting on to the view. NestedScrollDelegate must keep the axes of touch and non-touch nested
 * scrolls apart.
 */
package compat.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import compat.resources.ColorResources;

@RunWith(RobolectricTestRunner.class)
public class CompatPartsTest {

    @Test
    public void resourcesDrawingOrderAndNestedScrollAxes() {
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(ColorResources.getColorStateList(context, androidx.appcompat.R.color.abc_primary_text_material_dark).isStateful());
        assertNotNull(ColorResources.getDrawable(context, androidx.appcompat.R.drawable.abc_ic_ab_back_material));

        boolean[] drawingOrder = new boolean[1];
        // The subclass records the flag right after the super call, because
        // isChildrenDrawingOrderEnabled is protected and readable only from inside.
        CompatViewPager pager = new CompatViewPager(context) {
            @Override
            public void setChildrenDrawingOrderEnabledCompat(boolean enable) {
                super.setChildrenDrawingOrderEnabledCompat(enable);
                drawingOrder[0] = isChildrenDrawingOrderEnabled();
            }
        };
        pager.setChildrenDrawingOrderEnabledCompat(true);
        assertTrue(drawingOrder[0]);

        FrameLayout parent = new FrameLayout(context);
        NestedScrollDelegate delegate = new NestedScrollDelegate(parent);
        delegate.onNestedScrollAccepted(parent, parent, 2);
        delegate.onNestedScrollAcceptedWithType(parent, parent, 1, ViewCompat.TYPE_NON_TOUCH);
        // The accepted axes of both types are combined, so 2 from the touch scroll and 1 from the
        // non-touch scroll give 3.
        assertEquals(3, delegate.getNestedScrollAxes());
        delegate.onStopNestedScroll(parent);
        // Stopping without a type ends only the touch scroll, removing its 2 and leaving the
        // non-touch axis 1.
        assertEquals(1, delegate.getNestedScrollAxes());
    }
}
