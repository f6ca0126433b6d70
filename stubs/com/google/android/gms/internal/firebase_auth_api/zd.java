package com.google.android.gms.internal.firebase_auth_api;

/** Stand-in (firebase-auth is not served): the request that asserts a credential; with a user id set it links to that user. */
public final class zd {
    private final x4.d_2 credential;
    private String uid;

    public zd(x4.d_2 credential) {
        this.credential = credential;
    }

    public zd forUser(String uid) {
        this.uid = uid;
        return this;
    }

    public x4.d_2 getCredential() {
        return credential;
    }

    public String getUid() {
        return uid;
    }
}
