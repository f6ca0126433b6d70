package app.auth;

import com.google.android.gms.common.api.internal.TaskApiCall;

/** Stand-in (the sign-in library is not served): the operation that gets a fresh access token for the user. */
final class e0_2 extends AbstractAuthOperation<x4.t_2, a5.z_2> {
    private final String refreshToken;

    e0_2(String refreshToken) {
        super(1);
        this.refreshToken = refreshToken;
    }

    @Override
    public String getOperationName() {
        return "getAccessToken";
    }

    @Override
    public TaskApiCall<ServiceClient, x4.t_2> createTask() {
        return TaskApiCall.<ServiceClient, x4.t_2>builder().run((client, completionSource) -> {
            callbackAdapter = new CompletionCallback<>(this, completionSource);
            client.getService().getAccessToken(refreshToken, callback);
        }).build();
    }

    @Override
    public void completeOperation() {
        signInListener.a(tokenResponse, user);
        // The token wrapped here is the stub service's random UUID, not a signed ID token.
        complete(new x4.t_2(tokenResponse.getAccessToken()));
    }
}
