package app.auth;

import a5.d0_2;
import a5.j0_2;

import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.firebase_auth_api.va_2;

final class SignInWithCredentialOperation extends AbstractAuthOperation<Object, a5.b0_2> {
    private final va_2 tokenRequest;

    public SignInWithCredentialOperation(final x4.d_2 credential, final String tenant) {
        super(2);
        // The credential is checked before it builds the request, so null fails with this message
        // instead of failing inside d0_2.a.
        Preconditions.checkNotNull(credential, "credential cannot be null");
        this.tokenRequest = new va_2(d0_2.a(credential, tenant));
    }

    @Override
    public final TaskApiCall<ServiceClient, Object> createTask() {
        return TaskApiCall.<ServiceClient, Object>builder().run((client, completionSource) -> {
            // A new adapter is installed on every task run, before the service call. Any reply
            // therefore lands in this run's completion source.
            this.callbackAdapter = new CompletionCallback<>(this, completionSource);
            final FirebaseAuthService service = client.getService();
            // With legacyApi set, the request goes through linkWithCredential using
            // tokenRequest.I() rather than the request itself.
            if (this.legacyApi) {
                service.linkWithCredential(this.tokenRequest.I(), this.callback);
                return;
            }
            service.signInWithCredential(this.tokenRequest, this.callback);
        }).build();
    }

    @Override
    public final void completeOperation() {
        // The sign-in listener receives the user before complete() runs, so that step has already happened
        // when the operation's result is delivered.
        final a5.p0_2 user = AuthClient.buildUser(super.app, super.userData);
        super.signInListener.a(super.tokenResponse, user);
        super.complete(new j0_2(user));
    }

    @Override
    public final String getOperationName() {
        return "signInWithCredential";
    }
}
