package com.google.android.gms.internal.firebase_auth_api;

/** Stand-in (firebase-auth is not served): one sign-in provider of a user (provider id, the user's id there, email). */
public final class ed_2 {
    private final String providerId;
    private final String rawId;
    private final String email;

    public ed_2(String providerId, String rawId, String email) {
        this.providerId = providerId;
        this.rawId = rawId;
        this.email = email;
    }

    public String getProviderId() {
        return providerId;
    }

    public String getRawId() {
        return rawId;
    }

    public String getEmail() {
        return email;
    }
}
