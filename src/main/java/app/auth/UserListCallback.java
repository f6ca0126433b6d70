/*
 * Finishes a sign-in once a user lookup returns. It carries the token response and user data
 * captured at construction, and on success forwards them with the first returned user to
 * completeUserSignIn. Both reported errors and an empty result go to errorListener rather than the
 * result listener.
 */
package app.auth;

import com.google.android.gms.internal.firebase_auth_api.mc_2;
import com.google.android.gms.internal.firebase_auth_api.oc_2;
import com.google.android.gms.internal.firebase_auth_api.od;
import com.google.android.gms.internal.firebase_auth_api.yc_2;

import java.util.List;

final class UserListCallback implements ApiCallback {
    private final SignInCompleter authManager;
    private final ErrorCallback errorListener;
    private final yc_2 tokenResponse;
    private final od userData;
    private final OperationListener resultListener;

    UserListCallback(final SignInCompleter authManager, final ErrorCallback errorListener, final OperationListener resultListener, final yc_2 tokenResponse, final od userData) {
        this.authManager = authManager;
        this.errorListener = errorListener;
        this.resultListener = resultListener;
        this.tokenResponse = tokenResponse;
        this.userData = userData;
    }

    @Override
    public final void onError(final String message) {
        this.errorListener.onError(message);
    }

    @Override
    public final void onSuccess(final Object result) {
        final List<oc_2> list = ((mc_2) result).I();
        // A null or empty list reports "No users". With two or more users only index 0 is used, so
        // a list [A, B] completes sign-in with A.
        if (list != null && !list.isEmpty()) {
            this.authManager.completeUserSignIn(this.resultListener, this.tokenResponse, list.get(0), this.userData, this.errorListener);
            return;
        }
        this.errorListener.onError("No users");
    }
}
