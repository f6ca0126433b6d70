package a5;

import com.google.android.gms.internal.firebase_auth_api.yc_2;

/** Stand-in (firebase-auth is not served): told the tokens and the user when an operation signs a user in. */
public interface b0_2 {
    void a(yc_2 token, x4.r_2 user);
}
