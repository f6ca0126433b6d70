package com.google.android.gms.internal.firebase_auth_api;

/** Stand-in (firebase-auth is not served): the reply to a verification code request; a() its session info. */
public final class ld {
    private final String sessionInfo;

    public ld(String sessionInfo) {
        this.sessionInfo = sessionInfo;
    }

    public String a() {
        return sessionInfo;
    }
}
