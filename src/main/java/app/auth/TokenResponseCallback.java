/*
 * Turns a de response into a yc_2 and hands it to the SignInCompleter; errors go through a5.h_2.a
 * straight to the listener's onFailure.
 */
package app.auth;

import com.google.android.gms.internal.firebase_auth_api.de;
import com.google.android.gms.internal.firebase_auth_api.yc_2;

final class TokenResponseCallback implements ApiCallback {
    private final SignInCompleter authManager;
    private final OperationListener listener;

    TokenResponseCallback(final SignInCompleter authManager, final OperationListener listener) {
        this.authManager = authManager;
        this.listener = listener;
    }

    @Override
    public final void onError(final String message) {
        this.listener.onFailure(a5.h_2.a(message));
    }

    @Override
    public final void onSuccess(final Object result) {
        final de response = (de) result;
        // The yc_2 is built from J(), a(), K() boxed as a Long, and the fixed "Bearer"; L() is
        // passed separately, and this callback passes itself last.
        this.authManager.completeTokenSignIn(new yc_2(response.J(), response.a(), Long.valueOf(response.K()), "Bearer"), null, null, response.L(), null, this.listener, this);
    }
}
