/*
 * Gives the application's package name from whatever Context it is passed.
 */
package app.events;

import android.content.Context;

public final class ContextModule {

    public static String provideName(Context context) {
        return context.getPackageName();
    }
}
