package app.auth;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.firebase_auth_api.ac_2;
import com.google.android.gms.internal.firebase_auth_api.hd_2;
import com.google.android.gms.internal.firebase_auth_api.oc_2;
import com.google.android.gms.internal.firebase_auth_api.tb_2;
import com.google.android.gms.internal.firebase_auth_api.vb_2;
import com.google.android.gms.internal.firebase_auth_api.yc_2;
import com.google.firebase.FirebaseApp;

/**
 * Stand-in (the sign-in library is not served): base of the operations. The
 * builder setters f/g/h/e take the app, the callback, the user and the user's callback; the service
 * answers through {@link #callback}, which stores the reply and completes the operation.
 */
public abstract class AbstractAuthOperation<ResultT, CallbackT> implements AuthOperation<ServiceClient, ResultT> {
    final int kind;
    protected final FirebaseAuthCallbacks callback = new Callbacks();
    protected CompletionCallback<ResultT, CallbackT> callbackAdapter;
    protected FirebaseApp app;
    protected CallbackT signInListener;
    protected x4.r_2 user;
    protected a5.z_2 userCallback;
    protected yc_2 tokenResponse;
    protected oc_2 userData;
    protected boolean legacyApi;
    x4.d_2 credential;
    String providerData;
    tb_2 errorDetails;
    String errorKey;
    String errorValue;

    protected AbstractAuthOperation(int kind) {
        this.kind = kind;
    }

    public abstract void completeOperation();

    public final AbstractAuthOperation<ResultT, CallbackT> f(FirebaseApp app) {
        this.app = app;
        return this;
    }

    public final AbstractAuthOperation<ResultT, CallbackT> g(CallbackT signInListener) {
        this.signInListener = signInListener;
        return this;
    }

    public final AbstractAuthOperation<ResultT, CallbackT> h(x4.r_2 user) {
        this.user = user;
        return this;
    }

    public final AbstractAuthOperation<ResultT, CallbackT> e(a5.z_2 userCallback) {
        this.userCallback = userCallback;
        return this;
    }

    /** The same operation on the service's older entry points. */
    @Override
    public AuthOperation<ServiceClient, ResultT> withLegacyApi() {
        legacyApi = true;
        return this;
    }

    @Override
    public AuthOperation<ServiceClient, ResultT> withCurrentApi() {
        legacyApi = false;
        return this;
    }

    protected final void complete(ResultT result) {
        callbackAdapter.onComplete(result, null);
    }

    @SuppressWarnings("unchecked")
    private final class Callbacks implements FirebaseAuthCallbacks {
        @Override
        public void onTokenResult(yc_2 token) {
            tokenResponse = token;
            completeOperation();
        }

        @Override
        public void onSignInResult(yc_2 token, oc_2 userResponse) {
            tokenResponse = token;
            userData = userResponse;
            completeOperation();
        }

        @Override
        public void onStatusError(Status status) {
            callbackAdapter.onComplete(null, status);
        }

        @Override
        public void onStatusWithUser(Status status, x4.b0_2 phoneCredential) {
            credential = phoneCredential;
            callbackAdapter.onComplete(null, status);
        }

        @Override
        public void onMultiFactorInfo(tb_2 response) {
            errorDetails = response;
            callbackAdapter.onComplete(null, new Status(17078));
        }

        @Override
        public void onCreateAuthUriResult(ac_2 response) {
            complete((ResultT) response);
        }

        @Override
        public void onUserProfile(hd_2 response) {
            complete((ResultT) response);
        }

        @Override
        public void onAccountUpdate(vb_2 response) {
            complete((ResultT) response);
        }

        @Override
        public void onUserResult(x4.b0_2 phoneCredential) {
            complete((ResultT) phoneCredential);
        }

        @Override
        public void onInvalidCredential(String s) {
            complete((ResultT) s);
        }

        @Override
        public void onEmailVerified(String s) {
            complete((ResultT) s);
        }

        @Override
        public void onPhoneCodeSent(String sessionInfo) {
            complete((ResultT) sessionInfo);
        }

        @Override
        public void onSignedOut() {
            complete(null);
        }

        @Override
        public void onRecaptchaRequired() {
            complete(null);
        }

        @Override
        public void onMfaEnrolled() {
            complete(null);
        }
    }
}
