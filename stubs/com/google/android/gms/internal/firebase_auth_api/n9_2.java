package com.google.android.gms.internal.firebase_auth_api;

import android.os.Process;

/** Stand-in (firebase-auth is not served): thread priorities for i4_2. */
public final class n9_2 {
    public static final int b = Process.THREAD_PRIORITY_BACKGROUND;
}
