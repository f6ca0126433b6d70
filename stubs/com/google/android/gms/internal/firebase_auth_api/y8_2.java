package com.google.android.gms.internal.firebase_auth_api;

/** Stand-in (firebase-auth is not served): attaches a close failure to the error being thrown. */
public final class y8_2 {
    public static void b(Throwable error, Throwable suppressed) {
        error.addSuppressed(suppressed);
    }
}
