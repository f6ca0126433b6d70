/*
 * Builds auth operation objects from credentials, users and callbacks and hands each to the base
 * class's c (or a, for the token call) to get a Task. It then chains a ContinuationMapper onto
 * that Task, so a call rejected with UnsupportedApiCallException runs again in the form returned
 * by withLegacyApi(). The ApiClientHolder Future is prepared once: the constructor stores the
 * Future produced by b(), and later b() calls return that same Future. buildUser turns a user-data
 * response into an a5.p0_2 that has a leading "firebase" provider entry plus one entry per listed
 * provider, and the email sign-in operation uses it too.
 */
package app.auth;

import a5.l0_2;

import android.content.Context;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.firebase_auth_api.ed_2;
import com.google.android.gms.internal.firebase_auth_api.n9_2;
import com.google.android.gms.internal.firebase_auth_api.oc_2;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

import app.auth.c1_2;
import app.auth.e0_2;
import app.auth.e1_2;
import app.auth.g0_2;
import app.auth.g1_2;
import app.auth.g2_2;
import app.auth.g3_2;
import app.auth.i0_2;
import app.auth.ServiceClient;
import app.auth.k0_2;
import app.auth.AuthResults;
import app.auth.m0_2;
import app.auth.p0_2;
import app.auth.r0_2;
import app.auth.t0_2;
import app.auth.t_2;
import app.auth.v0_2;
import app.auth.ApiClientHolder;
import app.auth.AuthOperation;
import app.auth.SignInWithCredentialOperation;

public final class AuthClient extends t_2<g2_2> {
    private final Context context;
    private final g2_2 config;
    /**
     * Set once in the constructor, and b() returns it whenever it is non-null.
     */
    private final Future<ApiClientHolder<g2_2>> cachedFuture;

    AuthClient(Context context, g2_2 config) {
        this.context = context;
        this.config = config;
        // This runs after context and config are assigned because b() builds its g1_2 from them.
        // The field is still null here, so b() submits a new callable rather than returning a
        // cached one.
        cachedFuture = b();
    }

    /**
     * Example: userData whose Y() lists two entries yields three provider entries, the "firebase"
     * one first and then the two in list order, while a null or empty Y() leaves only the
     * "firebase" entry. The setters that follow copy further userData values onto the user after
     * construction.
     */
    static a5.p0_2 buildUser(FirebaseApp app, oc_2 userData) {
        Preconditions.checkNotNull(app);
        Preconditions.checkNotNull(userData);
        List providers = new ArrayList<>();
        providers.add(new l0_2(userData, "firebase"));
        List<ed_2> providerInfos = userData.Y();
        if (providerInfos != null && !providerInfos.isEmpty()) {
            for (int i = 0; i < providerInfos.size(); i++) {
                providers.add(new l0_2(providerInfos.get(i)));
            }
        }
        a5.p0_2 user = new a5.p0_2(app, providers);
        user.Y(new a5.r0_2(userData.W(), userData.V()));
        user.b0(userData.X());
        user.Z(userData.b0());
        user.S(a5.r_2.a(userData.d0()));
        return user;
    }

    private final <ResultT> Task<ResultT> attachListener(Task<ResultT> task, AuthOperation<ServiceClient, ResultT> operation) {
        // ContinuationMapper may run the operation again when the task's exception is an UnsupportedApiCallException.
        return task.continueWithTask(new ContinuationMapper(this, operation));
    }

    @Override
    final Future<ApiClientHolder<g2_2>> b() {
        Future<ApiClientHolder<g2_2>> future = this.cachedFuture;
        if (future != null) {
            return future;
        }
        g1_2 callable = new g1_2(config, context);
        // Only reached when no Future is cached; the g1_2 callable runs on the executor obtained
        // from i4_2.a().e(n9_2.b), and its Future is returned without waiting.
        return com.google.android.gms.internal.firebase_auth_api.i4_2.a().e(n9_2.b).submit(callable);
    }

    public final Task<Object> signInWithCredential(FirebaseApp app, x4.d_2 credential, String tenant, a5.b0_2 callback) {
        // Sign-in operations chain only f(app) and g(callback). The operations on an existing user
        // below also chain h(user) and e(callback), passing the same callback object to both.
        SignInWithCredentialOperation operation = (SignInWithCredentialOperation) new SignInWithCredentialOperation(credential, tenant).f(app).g(callback);
        return attachListener(c(operation), operation);
    }

    public final Task<Object> signInWithEmail(FirebaseApp app, x4.e_2 emailCredential, a5.b0_2 callback) {
        c1_2 operation = (c1_2) new c1_2(emailCredential).f(app).g(callback);
        return attachListener(c(operation), operation);
    }

    public final Task<x4.t_2> getAccessToken(FirebaseApp app, x4.r_2 user, String refreshToken, a5.z_2 callback) {
        e0_2 operation = (e0_2) new e0_2(refreshToken).f(app).h(user).g(callback).e(callback);
        // This is the one operation in this class passed to a rather than c, and its Task type is
        // x4.t_2 rather than Object.
        return attachListener(a(operation), operation);
    }

    public final Task<Object> linkWithCredential(FirebaseApp app, x4.r_2 user, x4.d_2 credential, a5.z_2 callback) {
        Preconditions.checkNotNull(app);
        Preconditions.checkNotNull(credential);
        Preconditions.checkNotNull(user);
        Preconditions.checkNotNull(callback);
        // Example: if O() returns a list containing the value of credential.I(), the call returns
        // an already-failed Task and no operation is built or sent.
        List<String> providers = user.O();
        // Fails at once when the credential's provider is already in the user's list
        if (providers != null && providers.contains(credential.I())) {
            return Tasks.forException(AuthResults.fromStatus(new Status(17015)));
        }
        // Branch order decides the operation: email credentials split on R() into g0_2 when false
        // and m0_2 when true, phone credentials get k0_2, and any other credential falls through
        // to i0_2.
        if (credential instanceof x4.e_2) {
            x4.e_2 emailCredential = (x4.e_2) credential;
            if (!emailCredential.R()) {
                g0_2 operation = (g0_2) new g0_2(emailCredential).f(app).h(user).g(callback).e(callback);
                return attachListener(c(operation), operation);
            }
            m0_2 operation = (m0_2) new m0_2(emailCredential).f(app).h(user).g(callback).e(callback);
            return attachListener(c(operation), operation);
        }
        if (credential instanceof x4.b0_2) {
            x4.b0_2 phoneCredential = (x4.b0_2) credential;
            // g3_2.a() is called before building each of the three phone-credential operations in
            // this class.
            g3_2.a();
            k0_2 operation = (k0_2) new k0_2(phoneCredential).f(app).h(user).g(callback).e(callback);
            return attachListener(c(operation), operation);
        }
        Preconditions.checkNotNull(app);
        Preconditions.checkNotNull(credential);
        Preconditions.checkNotNull(user);
        Preconditions.checkNotNull(callback);
        i0_2 operation = (i0_2) new i0_2(credential).f(app).h(user).g(callback).e(callback);
        return attachListener(c(operation), operation);
    }

    public final Task<Object> signInWithPhoneCredential(FirebaseApp app, x4.b0_2 phoneCredential, String tenant, a5.b0_2 callback) {
        g3_2.a();
        e1_2 operation = (e1_2) new e1_2(phoneCredential, tenant).f(app).g(callback);
        return attachListener(c(operation), operation);
    }

    public final Task<Object> signInWithEmailAndPassword(FirebaseApp app, String email, String password, String tenant, a5.b0_2 callback) {
        EmailPasswordSignInCall operation = (EmailPasswordSignInCall) new EmailPasswordSignInCall(email, password, tenant).f(app).g(callback);
        return attachListener(c(operation), operation);
    }

    public final Task<Object> updateEmailAndPassword(FirebaseApp app, x4.r_2 user, String email, String password, String tenant, a5.z_2 callback) {
        t0_2 operation = (t0_2) new t0_2(email, password, tenant).f(app).h(user).g(callback).e(callback);
        return attachListener(c(operation), operation);
    }

    public final Task<Object> reauthenticateWithCredential(FirebaseApp app, x4.r_2 user, x4.d_2 credential, String tenant, a5.z_2 callback) {
        p0_2 operation = (p0_2) new p0_2(credential, tenant).f(app).h(user).g(callback).e(callback);
        return attachListener(c(operation), operation);
    }

    public final Task<Object> reauthenticateWithEmail(FirebaseApp app, x4.r_2 user, x4.e_2 emailCredential, a5.z_2 callback) {
        r0_2 operation = (r0_2) new r0_2(emailCredential).f(app).h(user).g(callback).e(callback);
        return attachListener(c(operation), operation);
    }

    public final Task<Object> reauthenticateWithPhone(FirebaseApp app, x4.r_2 user, x4.b0_2 phoneCredential, String tenant, a5.z_2 callback) {
        g3_2.a();
        v0_2 operation = (v0_2) new v0_2(phoneCredential, tenant).f(app).h(user).g(callback).e(callback);
        return attachListener(c(operation), operation);
    }
}
