package com.google.android.gms.internal.firebase_auth_api;

import org.json.JSONException;
import org.json.JSONObject;

import app.auth.a_2;
import app.auth.k2_2;

/**
 * Stand-in (firebase-auth is not served): the password sign-in reply of the sign-in REST endpoint.
 * J() the refresh token, a() the id token, K() its lifetime in seconds, L() whether the user is new.
 */
public final class de implements k2_2 {
    private String localId;
    private String idToken;
    private String refreshToken;
    private long expiresIn;
    private Boolean isNewUser;

    @Override
    public de a(String json) throws a_2 {
        try {
            JSONObject reply = new JSONObject(json);
            localId = reply.getString("localId");
            idToken = reply.getString("idToken");
            refreshToken = reply.getString("refreshToken");
            expiresIn = reply.getLong("expiresIn");
            isNewUser = reply.has("isNewUser") ? reply.getBoolean("isNewUser") : null;
            return this;
        } catch (JSONException e) {
            throw new a_2(e);
        }
    }

    public String getLocalId() {
        return localId;
    }

    public String J() {
        return refreshToken;
    }

    public String a() {
        return idToken;
    }

    public long K() {
        return expiresIn;
    }

    public Boolean L() {
        return isNewUser;
    }
}
