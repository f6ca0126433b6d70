/*
 * Adapts ApiCallback to OperationListener. A success result is cast to ld and its a() value goes
 * to onPhoneCodeSent, while an error message becomes a Status through a5.h_2.a and goes to
 * onFailure.
 */
package app.auth;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.firebase_auth_api.ld;

import app.auth.ApiCallback;
import app.auth.SignInCompleter;
import app.auth.OperationListener;

final class SignInCallback implements ApiCallback {
    private final OperationListener callback;

    SignInCallback(SignInCompleter owner, OperationListener callback) {
        this.callback = callback;
    }

    @Override
    public final void onSuccess(Object result) {
        ld response = (ld) result;
        callback.onPhoneCodeSent(response.a());
    }

    @Override
    public final void onError(String message) {
        Status status = a5.h_2.a(message);
        callback.onFailure(status);
    }
}
