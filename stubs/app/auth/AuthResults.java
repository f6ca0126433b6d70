package app.auth;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.firebase_auth_api.tb_2;
import com.google.firebase.auth.FirebaseAuth;

/** Stand-in (the sign-in library is not served): the exception a failed operation's task carries. */
final class AuthResults {
    static Exception fromStatus(Status status) {
        return new ApiException(status);
    }

    static Exception fromStatusWithDetails(Status status, tb_2 details, String key, String value) {
        return new ApiException(new Status(status.getStatusCode(), status.getStatusMessage() + " (" + key + "=" + value + ")"));
    }

    /**
     * Ignores all arguments; the library's collision error also carries the updated credential.
     */
    static Exception fromCredential(FirebaseAuth auth, x4.d_2 credential, String providerData) {
        return new ApiException(a5.h_2.a("CREDENTIAL_ALREADY_IN_USE"));
    }
}
