package com.google.android.gms.internal.firebase_auth_api;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in (firebase-auth is not served): the user record the sign-in service replies with. Y() the
 * providers, W()/V() creation and last sign-in times, X() email verified, b0() tenant, d0() second factors.
 */
public final class oc_2 implements Parcelable {
    private final String localId;
    private final String email;
    private final List<ed_2> providers;
    private final long createdAt;
    private final long lastSignInAt;

    public oc_2(String localId, String email, List<ed_2> providers, long createdAt, long lastSignInAt) {
        this.localId = localId;
        this.email = email;
        this.providers = providers;
        this.createdAt = createdAt;
        this.lastSignInAt = lastSignInAt;
    }

    public String getLocalId() {
        return localId;
    }

    public String getEmail() {
        return email;
    }

    public List<ed_2> Y() {
        return providers;
    }

    public long W() {
        return createdAt;
    }

    public long V() {
        return lastSignInAt;
    }

    public boolean X() {
        return false;
    }

    public String b0() {
        return null;
    }

    public List<Object> d0() {
        return Collections.emptyList();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(localId);
        dest.writeString(email);
        dest.writeLong(createdAt);
        dest.writeLong(lastSignInAt);
    }
}
