package com.google.android.gms.internal.firebase_auth_api;

import android.os.Parcel;
import android.os.Parcelable;

/** Stand-in (firebase-auth is not served): a reply of the sign-in service sent over the callbacks binder; it carries no fields here. */
public final class hd_2 implements Parcelable {
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
