package com.google.android.gms.internal.firebase_auth_api;

/** Stand-in (firebase-auth is not served): a request or reply type of the sign-in service that only appears in signatures. */
public final class w9_2 {
}
