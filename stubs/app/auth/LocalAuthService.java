/*
 * Keeps accounts and sessions only in this process's memory, so all state is lost on restart and
 * is shared by every ServiceClient through its one static instance; the real service checks
 * requests against the Firebase Authentication backend.
 */
package app.auth;

import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;

import com.google.android.gms.internal.firebase_auth_api.aa_2;
import com.google.android.gms.internal.firebase_auth_api.bb_2;
import com.google.android.gms.internal.firebase_auth_api.ca_2;
import com.google.android.gms.internal.firebase_auth_api.db_2;
import com.google.android.gms.internal.firebase_auth_api.ea_2;
import com.google.android.gms.internal.firebase_auth_api.f9_2;
import com.google.android.gms.internal.firebase_auth_api.fb_2;
import com.google.android.gms.internal.firebase_auth_api.ga_2;
import com.google.android.gms.internal.firebase_auth_api.h9_2;
import com.google.android.gms.internal.firebase_auth_api.hb_2;
import com.google.android.gms.internal.firebase_auth_api.ia_2;
import com.google.android.gms.internal.firebase_auth_api.j9_2;
import com.google.android.gms.internal.firebase_auth_api.jb_2;
import com.google.android.gms.internal.firebase_auth_api.jd;
import com.google.android.gms.internal.firebase_auth_api.ka_2;
import com.google.android.gms.internal.firebase_auth_api.l9_2;
import com.google.android.gms.internal.firebase_auth_api.lb_2;
import com.google.android.gms.internal.firebase_auth_api.ma_2;
import com.google.android.gms.internal.firebase_auth_api.nb_2;
import com.google.android.gms.internal.firebase_auth_api.o9_2;
import com.google.android.gms.internal.firebase_auth_api.pa_2;
import com.google.android.gms.internal.firebase_auth_api.pb_2;
import com.google.android.gms.internal.firebase_auth_api.q9_2;
import com.google.android.gms.internal.firebase_auth_api.ra_2;
import com.google.android.gms.internal.firebase_auth_api.rb_2;
import com.google.android.gms.internal.firebase_auth_api.s9_2;
import com.google.android.gms.internal.firebase_auth_api.ta_2;
import com.google.android.gms.internal.firebase_auth_api.u9_2;
import com.google.android.gms.internal.firebase_auth_api.ed_2;
import com.google.android.gms.internal.firebase_auth_api.oc_2;
import com.google.android.gms.internal.firebase_auth_api.va_2;
import com.google.android.gms.internal.firebase_auth_api.yc_2;
import com.google.android.gms.internal.firebase_auth_api.w9_2;
import com.google.android.gms.internal.firebase_auth_api.xa_2;
import com.google.android.gms.internal.firebase_auth_api.y9_2;
import com.google.android.gms.internal.firebase_auth_api.za_2;
import com.google.android.gms.internal.firebase_auth_api.zd;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in of the sign-in service (the Play services side of FirebaseAuthService, not served): it
 * runs in-process, checks what it is given against its own small store (accounts by email, with
 * password; sessions by refresh token) and answers through the callbacks. Only email and password
 * sign-in is enabled; every other call answers OPERATION_NOT_ALLOWED.
 */
final class LocalAuthService extends Binder implements FirebaseAuthService {
    /**
     * Access tokens here are random UUIDs with this fixed lifetime, not the signed JWT ID tokens
     * the real backend issues.
     */
    private static final long TOKEN_LIFETIME = 3600;

    private static final class Account {
        final String uid;
        final long createdAt = System.currentTimeMillis();
        String email;
        String password;
        long lastSignInAt = createdAt;

        Account(String uid, String email, String password) {
            this.uid = uid;
            this.email = email;
            this.password = password;
        }
    }

    private final Map<String, Account> accounts = new HashMap<>();
    /**
     * Refresh tokens are mapped to accounts and never removed here, so every issued refresh token
     * keeps working; the real backend can revoke them.
     */
    private final Map<String, Account> sessions = new HashMap<>();

    LocalAuthService() {
        // The store starts with one built-in email and password account instead of the project's
        // users.
        Account student = new Account("501", "lucas.almeida@escola.example", "aluno123");
        accounts.put(student.email, student);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public synchronized void signInWithEmailAndPassword(za_2 request, FirebaseAuthCallbacks callbacks) throws RemoteException {
        signIn(request.a(), request.I(), callbacks);
    }

    @Override
    public synchronized void signInWithEmailAndPassword(String email, String password, FirebaseAuthCallbacks callbacks) throws RemoteException {
        signIn(email, password, callbacks);
    }

    @Override
    public synchronized void signInWithCredential(va_2 request, FirebaseAuthCallbacks callbacks) throws RemoteException {
        // Credential sign-in goes through linkWithCredential, so it accepts only email and
        // password credentials, unlike the real service, which takes other providers too.
        linkWithCredential(request.I(), callbacks);
    }

    /** Without a user id the assertion signs in; with one it links the credential to that user. */
    @Override
    public synchronized void linkWithCredential(zd request, FirebaseAuthCallbacks callbacks) throws RemoteException {
        if (!(request.getCredential() instanceof x4.e_2) || ((x4.e_2) request.getCredential()).R()) {
            unsupported(callbacks);
            return;
        }
        x4.e_2 credential = (x4.e_2) request.getCredential();
        if (request.getUid() == null) {
            signIn(credential.getEmail(), credential.getPassword(), callbacks);
            return;
        }
        // Linking never succeeds here: a matching account answers PROVIDER_ALREADY_LINKED or
        // CREDENTIAL_ALREADY_IN_USE, and a failed check answers EMAIL_NOT_FOUND or
        // INVALID_PASSWORD; the real service can link an email credential to an existing user.
        Account account = check(credential.getEmail(), credential.getPassword(), callbacks);
        if (account != null) {
            fail(callbacks, account.uid.equals(request.getUid()) ? "PROVIDER_ALREADY_LINKED" : "CREDENTIAL_ALREADY_IN_USE");
        }
    }

    @Override
    public synchronized void getAccessToken(String refreshToken, FirebaseAuthCallbacks callbacks) throws RemoteException {
        if (!sessions.containsKey(refreshToken)) {
            fail(callbacks, "INVALID_REFRESH_TOKEN");
            return;
        }
        callbacks.onTokenResult(new yc_2(refreshToken, UUID.randomUUID().toString(), TOKEN_LIFETIME, "Bearer"));
    }

    /** Sets a new email and password on the account of the user id given first. */
    @Override
    public synchronized void updateEmail(String uid, String email, String password, FirebaseAuthCallbacks callbacks) throws RemoteException {
        // Email and password change together and a new session is issued, but the account's older
        // refresh tokens stay valid, whereas the real backend revokes them after an email or
        // password change.
        Account account = accounts.values().stream().filter(a -> a.uid.equals(uid)).findFirst().orElse(null);
        Account owner = accounts.get(email);
        if (account == null || (owner != null && owner != account)) {
            fail(callbacks, account == null ? "USER_NOT_FOUND" : "EMAIL_EXISTS");
            return;
        }
        accounts.remove(account.email);
        account.email = email;
        account.password = password;
        accounts.put(email, account);
        callbacks.onSignInResult(newSession(account), record(account));
    }

    private void signIn(String email, String password, FirebaseAuthCallbacks callbacks) throws RemoteException {
        Account account = check(email, password, callbacks);
        if (account != null) {
            account.lastSignInAt = System.currentTimeMillis();
            callbacks.onSignInResult(newSession(account), record(account));
        }
    }

    private Account check(String email, String password, FirebaseAuthCallbacks callbacks) throws RemoteException {
        Account account = accounts.get(email);
        if (account == null || !account.password.equals(password)) {
            fail(callbacks, account == null ? "EMAIL_NOT_FOUND" : "INVALID_PASSWORD");
            return null;
        }
        return account;
    }

    private yc_2 newSession(Account account) {
        String refreshToken = UUID.randomUUID().toString();
        sessions.put(refreshToken, account);
        return new yc_2(refreshToken, UUID.randomUUID().toString(), TOKEN_LIFETIME, "Bearer");
    }

    private static oc_2 record(Account account) {
        // The record holds only the uid, the email, one password provider entry and the two times,
        // with no display name, photo or verification flag.
        return new oc_2(account.uid, account.email, Collections.singletonList(new ed_2("password", account.email, account.email)),
                account.createdAt, account.lastSignInAt);
    }

    private static void fail(FirebaseAuthCallbacks callbacks, String error) throws RemoteException {
        callbacks.onStatusError(a5.h_2.a(error));
    }

    private static void unsupported(FirebaseAuthCallbacks callbacks) throws RemoteException {
        fail(callbacks, "OPERATION_NOT_ALLOWED");
    }

    public void verifyCustomToken(String a, x4.b0_2 b, FirebaseAuthCallbacks callbacks) throws RemoteException { unsupported(callbacks); }
    public void sendSignInLink(y9_2 a, FirebaseAuthCallbacks callbacks) throws RemoteException { unsupported(callbacks); }
    public void setUserAccount(x4.b0_2 a, FirebaseAuthCallbacks callbacks) throws RemoteException { unsupported(callbacks); }
    public void reloadUser(bb_2 a, FirebaseAuthCallbacks callbacks) throws RemoteException { unsupported(callbacks); }
    public void fetchProvidersForEmail(String a, FirebaseAuthCallbacks callbacks) throws RemoteException { unsupported(callbacks); }
    public void updatePassword(rb_2 a, FirebaseAuthCallbacks callbacks) throws RemoteException { unsupported(callbacks); }
    public void deleteUserAccount(l9_2 a, FirebaseAuthCallbacks callbacks) throws RemoteException { unsupported(callbacks); }
    public void revokeToken(String a, FirebaseAuthCallbacks callbacks) throws RemoteException { unsupported(callbacks); }
    public void signInAnonymously(s9_2 a, FirebaseAuthCallbacks callbacks) throws RemoteException { unsupported(callbacks); }
    public void updateProfile(lb_2 a, FirebaseAuthCallbacks callbacks) throws RemoteException { unsupported(callbacks); }
    public void changePassword(String a, String b, FirebaseAuthCallbacks callbacks) throws RemoteException { unsupported(callbacks); }
    public void verifyPhoneNumber(x4.e_2 a, FirebaseAuthCallbacks callbacks) throws RemoteException { unsupported(callbacks); }
    public void sendPasswordResetEmail(String a, FirebaseAuthCallbacks callbacks) throws RemoteException { unsupported(callbacks); }
    public void signInWithPhone(String a, x4.a_2 b, FirebaseAuthCallbacks callbacks) throws RemoteException { unsupported(callbacks); }
    public void getUserInfo(f9_2 a, FirebaseAuthCallbacks callbacks) throws RemoteException { unsupported(callbacks); }
    public void reauthenticate(String a, String b, FirebaseAuthCallbacks callbacks) throws RemoteException { unsupported(callbacks); }
    public void resetPassword(String a, FirebaseAuthCallbacks callbacks) throws RemoteException { unsupported(callbacks); }
    public void deleteProviderLink(ga_2 a, FirebaseAuthCallbacks callbacks) throws RemoteException { unsupported(callbacks); }
    public void applyActionCode(String a, FirebaseAuthCallbacks callbacks) throws RemoteException { unsupported(callbacks); }
    public void signInWithCustom(String a, x4.a_2 b, FirebaseAuthCallbacks callbacks) throws RemoteException { unsupported(callbacks); }
    public void sendEmailVerification(ia_2 a, FirebaseAuthCallbacks callbacks) throws RemoteException { unsupported(callbacks); }
    public void confirmPasswordReset(String a, String b, FirebaseAuthCallbacks callbacks) throws RemoteException { unsupported(callbacks); }
    public void unlinkProvider(pb_2 a, FirebaseAuthCallbacks callbacks) throws RemoteException { unsupported(callbacks); }
    public void getOobConfirmationCode(pa_2 a, FirebaseAuthCallbacks callbacks) throws RemoteException { unsupported(callbacks); }
    public void getCurrentUser(FirebaseAuthCallbacks callbacks) throws RemoteException { unsupported(callbacks); }
    public void setAccountInfo(jb_2 a, FirebaseAuthCallbacks callbacks) throws RemoteException { unsupported(callbacks); }
    public void createAuthUri(ca_2 a, FirebaseAuthCallbacks callbacks) throws RemoteException { unsupported(callbacks); }
    public void exchangeCustomToken(w9_2 a, FirebaseAuthCallbacks callbacks) throws RemoteException { unsupported(callbacks); }
    public void getRecaptchaParams(fb_2 a, FirebaseAuthCallbacks callbacks) throws RemoteException { unsupported(callbacks); }
    public void signInWithGoogle(String a, x4.i0_2 b, FirebaseAuthCallbacks callbacks) throws RemoteException { unsupported(callbacks); }
    public void verifyPasswordResetCode(db_2 a, FirebaseAuthCallbacks callbacks) throws RemoteException { unsupported(callbacks); }
    public void signInWithCredentialData(String a, zd b, FirebaseAuthCallbacks callbacks) throws RemoteException { unsupported(callbacks); }
    public void signInWithIdp(jd a, FirebaseAuthCallbacks callbacks) throws RemoteException { unsupported(callbacks); }
    public void finalizeMfa(aa_2 a, FirebaseAuthCallbacks callbacks) throws RemoteException { unsupported(callbacks); }
    public void getAuthorizedDomains(String a, FirebaseAuthCallbacks callbacks) throws RemoteException { unsupported(callbacks); }
    public void linkWithPhone(String a, String b, FirebaseAuthCallbacks callbacks) throws RemoteException { unsupported(callbacks); }
    public void refreshIdToken(j9_2 a, FirebaseAuthCallbacks callbacks) throws RemoteException { unsupported(callbacks); }
    public void getProjectConfig(String a, FirebaseAuthCallbacks callbacks) throws RemoteException { unsupported(callbacks); }
    public void signInWithPassword(String a, x4.a_2 b, FirebaseAuthCallbacks callbacks) throws RemoteException { unsupported(callbacks); }
    public void createUser(u9_2 a, FirebaseAuthCallbacks callbacks) throws RemoteException { unsupported(callbacks); }
    public void deleteAccount(q9_2 a, FirebaseAuthCallbacks callbacks) throws RemoteException { unsupported(callbacks); }
    public void setUserProfile(xa_2 a, FirebaseAuthCallbacks callbacks) throws RemoteException { unsupported(callbacks); }
    public void fetchSignInMethods(String a, FirebaseAuthCallbacks callbacks) throws RemoteException { unsupported(callbacks); }
    public void sendPhoneCode(ta_2 a, FirebaseAuthCallbacks callbacks) throws RemoteException { unsupported(callbacks); }
    public void verifyIosClientId(ma_2 a, FirebaseAuthCallbacks callbacks) throws RemoteException { unsupported(callbacks); }
    public void signInWithEmailLink(ka_2 a, FirebaseAuthCallbacks callbacks) throws RemoteException { unsupported(callbacks); }
    public void confirmEmailLink(String a, String b, FirebaseAuthCallbacks callbacks) throws RemoteException { unsupported(callbacks); }
    public void getAccountInfo(hb_2 a, FirebaseAuthCallbacks callbacks) throws RemoteException { unsupported(callbacks); }
    public void getRecaptchaConfig(ra_2 a, FirebaseAuthCallbacks callbacks) throws RemoteException { unsupported(callbacks); }
    public void resetPasswordLink(String a, FirebaseAuthCallbacks callbacks) throws RemoteException { unsupported(callbacks); }
    public void updateAccountInfo(nb_2 a, FirebaseAuthCallbacks callbacks) throws RemoteException { unsupported(callbacks); }
    public void startMfaEnrollment(ea_2 a, FirebaseAuthCallbacks callbacks) throws RemoteException { unsupported(callbacks); }
    public void createSessionCookie(h9_2 a, FirebaseAuthCallbacks callbacks) throws RemoteException { unsupported(callbacks); }
    public void getPasswordPolicy(o9_2 a, FirebaseAuthCallbacks callbacks) throws RemoteException { unsupported(callbacks); }
    public void sendCustomVerification(String a, FirebaseAuthCallbacks callbacks) throws RemoteException { unsupported(callbacks); }
}
