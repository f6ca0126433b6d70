package com.google.android.gms.internal.firebase_auth_api;

/** Stand-in (firebase-auth is not served): the account lookup request for the user an id token belongs to. */
public final class nc_2 {
    private final String idToken;

    public nc_2(String idToken) {
        this.idToken = idToken;
    }

    public String getIdToken() {
        return idToken;
    }
}
