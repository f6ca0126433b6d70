package app.auth;

import a5.d0_2;
import a5.j0_2;

import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.internal.firebase_auth_api.va_2;
import com.google.android.gms.internal.firebase_auth_api.zd;

/**
 * Stand-in (the sign-in library is not served): what the sign-in, link and re-authenticate operations
 * named by AuthClient share. Sign-in and re-authentication assert the credential; re-authentication
 * also needs the same user back; linking asserts it for the signed-in user.
 */
class CredentialOperation<CallbackT extends a5.b0_2> extends AbstractAuthOperation<Object, CallbackT> {
    static final int SIGN_IN = 0;
    static final int LINK = 1;
    static final int REAUTHENTICATE = 2;

    private final String name;
    private final x4.d_2 given;
    private final String tenant;
    private final int mode;

    CredentialOperation(String name, x4.d_2 given, String tenant, int mode) {
        super(2);
        this.name = name;
        this.given = given;
        this.tenant = tenant;
        this.mode = mode;
    }

    @Override
    public final String getOperationName() {
        return name;
    }

    @Override
    public final TaskApiCall<ServiceClient, Object> createTask() {
        return TaskApiCall.<ServiceClient, Object>builder().run((client, completionSource) -> {
            callbackAdapter = new CompletionCallback<>(this, completionSource);
            zd assertion = d0_2.a(given, tenant);
            if (mode == LINK) {
                client.getService().linkWithCredential(assertion.forUser(user.getUid()), callback);
                return;
            }
            client.getService().signInWithCredential(new va_2(assertion), callback);
        }).build();
    }

    @Override
    public final void completeOperation() {
        if (mode == REAUTHENTICATE && !user.getUid().equals(userData.getLocalId())) {
            callbackAdapter.onComplete(null, a5.h_2.a("USER_MISMATCH"));
            return;
        }
        a5.p0_2 signedIn = AuthClient.buildUser(app, userData);
        signInListener.a(tokenResponse, signedIn);
        complete(new j0_2(signedIn));
    }
}
