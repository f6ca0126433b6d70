package com.google.android.gms.internal.firebase_auth_api;

/** Stand-in (firebase-auth is not served): the sign-in-with-credential request; I() is the assertion it wraps. */
public final class va_2 {
    private final zd assertion;

    public va_2(zd assertion) {
        this.assertion = assertion;
    }

    public zd I() {
        return assertion;
    }
}
