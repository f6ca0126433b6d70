package com.google.android.gms.internal.firebase_auth_api;

import org.json.JSONException;
import org.json.JSONObject;

import app.auth.h2_2;

/** Stand-in (firebase-auth is not served): the password sign-in request of the sign-in REST endpoint. */
public final class ae implements h2_2 {
    private final String email;
    private final String password;

    public ae(String email, String password) {
        this.email = email;
        this.password = password;
    }

    @Override
    public String a() throws JSONException {
        return new JSONObject().put("email", email).put("password", password).put("returnSecureToken", true).toString();
    }
}
