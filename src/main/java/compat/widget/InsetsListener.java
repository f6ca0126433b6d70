package compat.widget;

import android.view.View;

public  interface InsetsListener {

    /**
     * Receives the view and its current insets, and returns the insets that result.
     */
    Insets onApplyInsets (View view, Insets insets);
}
