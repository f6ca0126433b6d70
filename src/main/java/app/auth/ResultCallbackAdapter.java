/*
 * Bridges an ApiCallback to an OperationListener: an error message goes through a5.h_2.a to
 * onFailure, and a success result goes to onCreateAuthUriResult.
 */
package app.auth;

import com.google.android.gms.internal.firebase_auth_api.ac_2;

final class ResultCallbackAdapter implements ApiCallback {
    private final OperationListener listener;

    ResultCallbackAdapter(final SignInCompleter completer, final OperationListener operationListener) {
        this.listener = operationListener;
    }

    @Override
    public final void onError(final String message) {
        this.listener.onFailure(a5.h_2.a(message));
    }

    @Override
    public final void onSuccess(final Object result) {
        // A result that is not an ac_2 throws ClassCastException here.
        this.listener.onCreateAuthUriResult((ac_2) result);
    }
}
