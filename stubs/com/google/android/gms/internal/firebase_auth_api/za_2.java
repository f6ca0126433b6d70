package com.google.android.gms.internal.firebase_auth_api;

/** Stand-in (firebase-auth is not served): the email and password sign-in request; a() is the email, I() the password. */
public final class za_2 {
    private final String email;
    private final String password;

    public za_2(String email, String password, String tenant) {
        this.email = email;
        this.password = password;
    }

    public String a() {
        return email;
    }

    public String I() {
        return password;
    }
}
