package app.auth;

import com.google.android.gms.internal.firebase_auth_api.nc_2;
import com.google.android.gms.internal.firebase_auth_api.oc_2;
import com.google.android.gms.internal.firebase_auth_api.od;
import com.google.android.gms.internal.firebase_auth_api.yc_2;

/**
 * Stand-in (the sign-in library is not served): finishes a sign-in over the REST calls.
 * With the tokens it looks the account up, then reports tokens and user to the listener.
 */
final class SignInCompleter {
    private final AuthApiDispatcher dispatcher;

    SignInCompleter(AuthApiDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    void completeTokenSignIn(yc_2 token, String providerId, String rawUserInfo, Boolean isNewUser, od idpResponse, OperationListener listener, ErrorCallback errors) {
        dispatcher.verifyPassword(new nc_2(token.getAccessToken()), new UserListCallback(this, errors, listener, token, idpResponse));
    }

    void completeUserSignIn(OperationListener listener, yc_2 token, oc_2 user, od idpResponse, ErrorCallback errors) {
        listener.onSignInResult(token, user);
    }
}
