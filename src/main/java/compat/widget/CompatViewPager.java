/*
 * Exposes ViewPager's protected setChildrenDrawingOrderEnabled so outside code can turn custom
 * child drawing order on or off.
 */
package compat.widget;

import android.content.Context;

import androidx.viewpager.widget.ViewPager;

public class CompatViewPager extends ViewPager {

    public CompatViewPager(Context context) {
        super(context);
    }

    public void setChildrenDrawingOrderEnabledCompat(boolean enable) {
        setChildrenDrawingOrderEnabled(enable);
    }
}
