package a5;

import com.google.android.gms.internal.firebase_auth_api.zd;

/** Stand-in (firebase-auth is not served): builds the request that asserts a credential. */
public final class d0_2 {
    public static zd a(x4.d_2 credential, String tenant) {
        return new zd(credential);
    }
}
