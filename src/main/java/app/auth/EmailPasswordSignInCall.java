package app.auth;

import a5.j0_2;

import com.google.android.gms.internal.firebase_auth_api.za_2;

import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.common.internal.Preconditions;

import app.auth.AbstractAuthOperation;
import app.auth.CompletionCallback;
import app.auth.FirebaseAuthService;
import app.auth.ServiceClient;

final class EmailPasswordSignInCall extends AbstractAuthOperation<Object, a5.b0_2> {
    private final za_2 request;

    public EmailPasswordSignInCall(String email, String password, String tenant) {
        super(2);
        // Email and password are checked before the request is built; tenant is not checked and
        // may be null.
        Preconditions.checkNotEmpty(email, "email cannot be null or empty");
        Preconditions.checkNotEmpty(password, "password cannot be null or empty");
        request = new za_2(email, password, tenant);
    }

    @Override
    public final String getOperationName() {
        return "signInWithEmailAndPassword";
    }

    @Override
    public final TaskApiCall<ServiceClient, Object> createTask() {
        return TaskApiCall.<ServiceClient, Object>builder().run((holder, completion) -> {
            callbackAdapter = new CompletionCallback<>(this, completion);
            FirebaseAuthService service = holder.getService();
            // When legacyApi is set, the service receives only the request's a() and I(); otherwise it
            // receives the whole request.
            if (legacyApi) {
                service.signInWithEmailAndPassword(request.a(), request.I(), callback);
                return;
            }
            service.signInWithEmailAndPassword(request, callback);
        }).build();
    }

    @Override
    public final void completeOperation() {
        // The user is built from app and userData, passed to signInListener.a with tokenResponse, and then used to
        // complete the call.
        a5.p0_2 user = AuthClient.buildUser(app, userData);
        signInListener.a(tokenResponse, user);
        complete(new j0_2(user));
    }
}
