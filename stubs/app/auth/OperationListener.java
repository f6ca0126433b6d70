package app.auth;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.firebase_auth_api.ac_2;
import com.google.android.gms.internal.firebase_auth_api.hd_2;
import com.google.android.gms.internal.firebase_auth_api.oc_2;
import com.google.android.gms.internal.firebase_auth_api.yc_2;

/** Stand-in (the sign-in library is not served): where the REST callbacks report. */
interface OperationListener {
    void onFailure(Status status);

    void onCreateAuthUriResult(ac_2 response);

    void onResult(Object result);

    void onUserProfile(hd_2 response);

    void onPhoneCodeSent(String sessionInfo);

    void onSignInResult(yc_2 token, oc_2 user);
}
