/*
 * Declares the remote auth service as an IInterface. Every method takes its inputs followed by a
 * FirebaseAuthCallbacks, the type FirebaseAuthCallbacksProxy implements, and every method is
 * declared to throw RemoteException. Most current methods take one request object. The methods
 * marked @Deprecated instead take raw Strings, x4 types, zd or jd. SignInWithCredentialOperation
 * still calls one deprecated method, so deprecated entries can have live callers and cannot be
 * dropped by their annotation alone.
 */
package app.auth;

import android.os.IInterface;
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
import com.google.android.gms.internal.firebase_auth_api.va_2;
import com.google.android.gms.internal.firebase_auth_api.w9_2;
import com.google.android.gms.internal.firebase_auth_api.xa_2;
import com.google.android.gms.internal.firebase_auth_api.y9_2;
import com.google.android.gms.internal.firebase_auth_api.za_2;
import com.google.android.gms.internal.firebase_auth_api.zd;

public interface FirebaseAuthService extends IInterface {
    @Deprecated
    void verifyCustomToken(String str, x4.b0_2 request, FirebaseAuthCallbacks firebaseAuthCallbacks) throws RemoteException;

    void sendSignInLink(y9_2 request, FirebaseAuthCallbacks firebaseAuthCallbacks) throws RemoteException;

    /**
     * One of only two current methods that take a bare String instead of a request object;
     * getProjectConfig is the other.
     */
    void getAccessToken(String refreshToken, FirebaseAuthCallbacks firebaseAuthCallbacks) throws RemoteException;

    @Deprecated
    void setUserAccount(x4.b0_2 request, FirebaseAuthCallbacks firebaseAuthCallbacks) throws RemoteException;

    void reloadUser(bb_2 request, FirebaseAuthCallbacks firebaseAuthCallbacks) throws RemoteException;

    @Deprecated
    void signInWithEmailAndPassword(String email, String password, FirebaseAuthCallbacks firebaseAuthCallbacks) throws RemoteException;

    @Deprecated
    void fetchProvidersForEmail(String str, FirebaseAuthCallbacks firebaseAuthCallbacks) throws RemoteException;

    void updatePassword(rb_2 request, FirebaseAuthCallbacks firebaseAuthCallbacks) throws RemoteException;

    void deleteUserAccount(l9_2 request, FirebaseAuthCallbacks firebaseAuthCallbacks) throws RemoteException;

    @Deprecated
    void revokeToken(String str, FirebaseAuthCallbacks firebaseAuthCallbacks) throws RemoteException;

    void signInAnonymously(s9_2 request, FirebaseAuthCallbacks firebaseAuthCallbacks) throws RemoteException;

    @Deprecated
    void updateEmail(String uid, String email, String password, FirebaseAuthCallbacks firebaseAuthCallbacks) throws RemoteException;

    void updateProfile(lb_2 request, FirebaseAuthCallbacks firebaseAuthCallbacks) throws RemoteException;

    @Deprecated
    void changePassword(String str, String str2, FirebaseAuthCallbacks firebaseAuthCallbacks) throws RemoteException;

    @Deprecated
    void verifyPhoneNumber(x4.e_2 credential, FirebaseAuthCallbacks firebaseAuthCallbacks) throws RemoteException;

    @Deprecated
    void sendPasswordResetEmail(String str, FirebaseAuthCallbacks firebaseAuthCallbacks) throws RemoteException;

    @Deprecated
    void signInWithPhone(String str, x4.a_2 settings, FirebaseAuthCallbacks firebaseAuthCallbacks) throws RemoteException;

    /**
     * Current overload of signInWithEmailAndPassword, selected when the argument is a za_2.
     */
    void signInWithEmailAndPassword(za_2 request, FirebaseAuthCallbacks firebaseAuthCallbacks) throws RemoteException;

    void getUserInfo(f9_2 request, FirebaseAuthCallbacks firebaseAuthCallbacks) throws RemoteException;

    @Deprecated
    void reauthenticate(String str, String str2, FirebaseAuthCallbacks firebaseAuthCallbacks) throws RemoteException;

    @Deprecated
    void resetPassword(String str, FirebaseAuthCallbacks firebaseAuthCallbacks) throws RemoteException;

    void deleteProviderLink(ga_2 request, FirebaseAuthCallbacks firebaseAuthCallbacks) throws RemoteException;

    @Deprecated
    void applyActionCode(String str, FirebaseAuthCallbacks firebaseAuthCallbacks) throws RemoteException;

    @Deprecated
    void signInWithCustom(String str, x4.a_2 settings, FirebaseAuthCallbacks firebaseAuthCallbacks) throws RemoteException;

    void sendEmailVerification(ia_2 request, FirebaseAuthCallbacks firebaseAuthCallbacks) throws RemoteException;

    @Deprecated
    void confirmPasswordReset(String str, String str2, FirebaseAuthCallbacks firebaseAuthCallbacks) throws RemoteException;

    void unlinkProvider(pb_2 request, FirebaseAuthCallbacks firebaseAuthCallbacks) throws RemoteException;

    void getOobConfirmationCode(pa_2 request, FirebaseAuthCallbacks firebaseAuthCallbacks) throws RemoteException;

    @Deprecated
    void getCurrentUser(FirebaseAuthCallbacks firebaseAuthCallbacks) throws RemoteException;

    void setAccountInfo(jb_2 request, FirebaseAuthCallbacks firebaseAuthCallbacks) throws RemoteException;

    void createAuthUri(ca_2 request, FirebaseAuthCallbacks firebaseAuthCallbacks) throws RemoteException;

    void exchangeCustomToken(w9_2 request, FirebaseAuthCallbacks firebaseAuthCallbacks) throws RemoteException;

    void getRecaptchaParams(fb_2 request, FirebaseAuthCallbacks firebaseAuthCallbacks) throws RemoteException;

    @Deprecated
    void signInWithGoogle(String str, x4.i0_2 credential, FirebaseAuthCallbacks firebaseAuthCallbacks) throws RemoteException;

    void verifyPasswordResetCode(db_2 request, FirebaseAuthCallbacks firebaseAuthCallbacks) throws RemoteException;

    @Deprecated
    void signInWithCredentialData(String str, zd request, FirebaseAuthCallbacks firebaseAuthCallbacks) throws RemoteException;

    @Deprecated
    void signInWithIdp(jd request, FirebaseAuthCallbacks firebaseAuthCallbacks) throws RemoteException;

    void finalizeMfa(aa_2 request, FirebaseAuthCallbacks firebaseAuthCallbacks) throws RemoteException;

    @Deprecated
    void getAuthorizedDomains(String str, FirebaseAuthCallbacks firebaseAuthCallbacks) throws RemoteException;

    @Deprecated
    void linkWithPhone(String str, String str2, FirebaseAuthCallbacks firebaseAuthCallbacks) throws RemoteException;

    void refreshIdToken(j9_2 request, FirebaseAuthCallbacks firebaseAuthCallbacks) throws RemoteException;

    /**
     * Current method with a bare String argument, like getAccessToken.
     */
    void getProjectConfig(String str, FirebaseAuthCallbacks firebaseAuthCallbacks) throws RemoteException;

    @Deprecated
    void signInWithPassword(String str, x4.a_2 settings, FirebaseAuthCallbacks firebaseAuthCallbacks) throws RemoteException;

    void createUser(u9_2 request, FirebaseAuthCallbacks firebaseAuthCallbacks) throws RemoteException;

    /**
     * Separate from deleteUserAccount, which takes an l9_2 instead of a q9_2; the argument type
     * decides which one a call binds to.
     */
    void deleteAccount(q9_2 request, FirebaseAuthCallbacks firebaseAuthCallbacks) throws RemoteException;

    void setUserProfile(xa_2 request, FirebaseAuthCallbacks firebaseAuthCallbacks) throws RemoteException;

    @Deprecated
    void fetchSignInMethods(String str, FirebaseAuthCallbacks firebaseAuthCallbacks) throws RemoteException;

    /**
     * SignInWithCredentialOperation calls this when its legacyApi flag is false, passing its
     * va_2 request unchanged.
     */
    void signInWithCredential(va_2 request, FirebaseAuthCallbacks firebaseAuthCallbacks) throws RemoteException;

    void sendPhoneCode(ta_2 request, FirebaseAuthCallbacks firebaseAuthCallbacks) throws RemoteException;

    void verifyIosClientId(ma_2 request, FirebaseAuthCallbacks firebaseAuthCallbacks) throws RemoteException;

    /**
     * This is deprecated, but SignInWithCredentialOperation still calls it on its legacyApi
     * path with tokenRequest.I(). Removing it breaks that path.
     */
    @Deprecated
    void linkWithCredential(zd request, FirebaseAuthCallbacks firebaseAuthCallbacks) throws RemoteException;

    void signInWithEmailLink(ka_2 request, FirebaseAuthCallbacks firebaseAuthCallbacks) throws RemoteException;

    @Deprecated
    void confirmEmailLink(String str, String str2, FirebaseAuthCallbacks firebaseAuthCallbacks) throws RemoteException;

    void getAccountInfo(hb_2 request, FirebaseAuthCallbacks firebaseAuthCallbacks) throws RemoteException;

    void getRecaptchaConfig(ra_2 request, FirebaseAuthCallbacks firebaseAuthCallbacks) throws RemoteException;

    @Deprecated
    void resetPasswordLink(String str, FirebaseAuthCallbacks firebaseAuthCallbacks) throws RemoteException;

    void updateAccountInfo(nb_2 request, FirebaseAuthCallbacks firebaseAuthCallbacks) throws RemoteException;

    void startMfaEnrollment(ea_2 request, FirebaseAuthCallbacks firebaseAuthCallbacks) throws RemoteException;

    void createSessionCookie(h9_2 request, FirebaseAuthCallbacks firebaseAuthCallbacks) throws RemoteException;

    void getPasswordPolicy(o9_2 request, FirebaseAuthCallbacks firebaseAuthCallbacks) throws RemoteException;

    @Deprecated
    void sendCustomVerification(String str, FirebaseAuthCallbacks firebaseAuthCallbacks) throws RemoteException;
}
