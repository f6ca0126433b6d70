/*
 * Bridges an ApiCallback to an OperationListener: errors go through a5.h_2.a to onFailure, and
 * success reports onResult(null).
 */
package app.auth;

import com.google.android.gms.internal.firebase_auth_api.wc_2;

final class StatusCallbackAdapter implements ApiCallback {
    private final OperationListener listener;

    StatusCallbackAdapter(final SignInCompleter completer, final OperationListener operationListener) {
        this.listener = operationListener;
    }

    @Override
    public final void onError(final String message) {
        this.listener.onFailure(a5.h_2.a(message));
    }

    @Override
    public final void onSuccess(final Object result) {
        // The cast still throws ClassCastException on a non-wc_2 result, although the listener
        // only receives null.
        final wc_2 response = (wc_2) result;
        this.listener.onResult(null);
    }
}
