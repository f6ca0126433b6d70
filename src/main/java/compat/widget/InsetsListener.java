/*
 * Callback that receives a view's window insets and returns the insets to use.
 */
package compat.widget;

import android.view.View;

import androidx.core.view.WindowInsetsCompat;

public  interface InsetsListener {

    WindowInsetsCompat onApplyInsets (View view, WindowInsetsCompat insets);
}
