package app.auth;

import android.os.RemoteException;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.firebase_auth_api.ac_2;
import com.google.android.gms.internal.firebase_auth_api.hd_2;
import com.google.android.gms.internal.firebase_auth_api.oc_2;
import com.google.android.gms.internal.firebase_auth_api.tb_2;
import com.google.android.gms.internal.firebase_auth_api.vb_2;
import com.google.android.gms.internal.firebase_auth_api.yc_2;

/** Stand-in (the sign-in library is not served): the callbacks through which the sign-in service answers. */
public interface FirebaseAuthCallbacks {
    void onTokenResult(yc_2 tokenResponse) throws RemoteException;

    void onSignInResult(yc_2 tokenResponse, oc_2 userResponse) throws RemoteException;

    void onCreateAuthUriResult(ac_2 response) throws RemoteException;

    void onUserProfile(hd_2 response) throws RemoteException;

    void onStatusError(Status status) throws RemoteException;

    void onSignedOut() throws RemoteException;

    void onRecaptchaRequired() throws RemoteException;

    void onInvalidCredential(String s) throws RemoteException;

    void onEmailVerified(String s) throws RemoteException;

    void onUserResult(x4.b0_2 user) throws RemoteException;

    void onPhoneCodeSent(String sessionInfo) throws RemoteException;

    void onStatusWithUser(Status status, x4.b0_2 user) throws RemoteException;

    void onMfaEnrolled() throws RemoteException;

    void onMultiFactorInfo(tb_2 response) throws RemoteException;

    void onAccountUpdate(vb_2 response) throws RemoteException;
}
