/*
 * Adapts ApiCallback to OperationListener. A success result is cast to hd_2 and passed whole to
 * onUserProfile, while an error message becomes a Status through a5.h_2.a and goes to onFailure.
 */
package app.auth;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.firebase_auth_api.hd_2;

import app.auth.ApiCallback;
import app.auth.SignInCompleter;
import app.auth.OperationListener;

final class VerifyCallback implements ApiCallback {
    private final OperationListener callback;

    VerifyCallback(SignInCompleter owner, OperationListener callback) {
        this.callback = callback;
    }

    @Override
    public final void onSuccess(Object result) {
        callback.onUserProfile((hd_2) result);
    }

    @Override
    public final void onError(String message) {
        Status status = a5.h_2.a(message);
        callback.onFailure(status);
    }
}
