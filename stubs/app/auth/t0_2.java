package app.auth;

import a5.j0_2;

import com.google.android.gms.common.api.internal.TaskApiCall;

/** Stand-in (the sign-in library is not served): the operation that sets a new email and password on the user. */
final class t0_2 extends AbstractAuthOperation<Object, a5.z_2> {
    private final String email;
    private final String password;

    t0_2(String email, String password, String tenant) {
        super(2);
        this.email = email;
        this.password = password;
    }

    @Override
    public String getOperationName() {
        return "updateEmailAndPassword";
    }

    @Override
    public TaskApiCall<ServiceClient, Object> createTask() {
        return TaskApiCall.<ServiceClient, Object>builder().run((client, completionSource) -> {
            callbackAdapter = new CompletionCallback<>(this, completionSource);
            client.getService().updateEmail(user.getUid(), email, password, callback);
        }).build();
    }

    @Override
    public void completeOperation() {
        a5.p0_2 updated = AuthClient.buildUser(app, userData);
        signInListener.a(tokenResponse, updated);
        complete(new j0_2(updated));
    }
}
