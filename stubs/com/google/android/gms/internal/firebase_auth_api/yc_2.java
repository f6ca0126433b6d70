package com.google.android.gms.internal.firebase_auth_api;

import android.os.Parcel;
import android.os.Parcelable;

/** Stand-in (firebase-auth is not served): the token reply of the sign-in service (refresh token, access token, lifetime). */
public final class yc_2 implements Parcelable {
    private final String refreshToken;
    private final String accessToken;
    private final Long expiresIn;
    private final String tokenType;

    public yc_2(String refreshToken, String accessToken, Long expiresIn, String tokenType) {
        this.refreshToken = refreshToken;
        this.accessToken = accessToken;
        this.expiresIn = expiresIn;
        this.tokenType = tokenType;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getAccessToken() {
        return accessToken;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(refreshToken);
        dest.writeString(accessToken);
        dest.writeLong(expiresIn);
        dest.writeString(tokenType);
    }
}
