/*
 * Implements FirebaseAuthCallbacks, the callback type every FirebaseAuthService method takes, over
 * an IBinder by writing each callback into a Parcel. Every method gets a Parcel from x() and
 * writes its arguments in parameter order: Strings with writeString, other objects through c2_2.c.
 * It then hands the parcel to D together with an integer of its own. The fifteen methods use the
 * numbers 1 to 15, each exactly once, so changing or reusing a number makes two callbacks
 * indistinguishable or shifts one onto another.
 */
package app.auth;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.firebase_auth_api.ac_2;
import com.google.android.gms.internal.firebase_auth_api.c2_2;
import com.google.android.gms.internal.firebase_auth_api.hd_2;
import com.google.android.gms.internal.firebase_auth_api.oc_2;
import com.google.android.gms.internal.firebase_auth_api.tb_2;
import com.google.android.gms.internal.firebase_auth_api.vb_2;
import com.google.android.gms.internal.firebase_auth_api.yc_2;

public final class FirebaseAuthCallbacksProxy extends com.google.android.gms.internal.firebase_auth_api.b0_2 implements FirebaseAuthCallbacks {
    FirebaseAuthCallbacksProxy(final IBinder binder) {
        // Every instance gets this same fixed descriptor string, so callers supply only the
        // binder.
        super(binder, "com.google.firebase.auth.api.internal.IFirebaseAuthCallbacks");
    }

    @Override
    public final void onAccountUpdate(final vb_2 response) throws RemoteException {
        final Parcel parcel = this.x();
        c2_2.c(parcel, response);
        this.D(15, parcel);
    }

    @Override
    public final void onCreateAuthUriResult(final ac_2 response) throws RemoteException {
        final Parcel parcel = this.x();
        c2_2.c(parcel, response);
        this.D(3, parcel);
    }

    @Override
    public final void onEmailVerified(final String s) throws RemoteException {
        final Parcel parcel = this.x();
        // String payloads go straight to Parcel.writeString rather than through c2_2.c.
        parcel.writeString(s);
        this.D(9, parcel);
    }

    @Override
    public final void onInvalidCredential(final String s) throws RemoteException {
        final Parcel parcel = this.x();
        parcel.writeString(s);
        this.D(8, parcel);
    }

    @Override
    public final void onMfaEnrolled() throws RemoteException {
        // Argument-free callbacks pass x()'s parcel to D without writing anything into it;
        // onRecaptchaRequired and onSignedOut do the same.
        this.D(13, this.x());
    }

    @Override
    public final void onMultiFactorInfo(final tb_2 response) throws RemoteException {
        final Parcel parcel = this.x();
        c2_2.c(parcel, response);
        this.D(14, parcel);
    }

    @Override
    public final void onPhoneCodeSent(final String s) throws RemoteException {
        final Parcel parcel = this.x();
        parcel.writeString(s);
        this.D(11, parcel);
    }

    @Override
    public final void onRecaptchaRequired() throws RemoteException {
        this.D(7, this.x());
    }

    @Override
    public final void onSignInResult(final yc_2 tokenResponse, final oc_2 userResponse) throws RemoteException {
        final Parcel parcel = this.x();
        // The token response is written before the user response. Parcel data is read back in
        // write order, so swapping these two lines changes what each position holds.
        c2_2.c(parcel, tokenResponse);
        c2_2.c(parcel, userResponse);
        this.D(2, parcel);
    }

    @Override
    public final void onSignedOut() throws RemoteException {
        this.D(6, this.x());
    }

    @Override
    public final void onStatusError(final Status status) throws RemoteException {
        final Parcel parcel = this.x();
        c2_2.c(parcel, status);
        this.D(5, parcel);
    }

    @Override
    public final void onStatusWithUser(final Status status, final x4.b0_2 user) throws RemoteException {
        final Parcel parcel = this.x();
        // Status goes first and the user second, matching the parameter order; onUserResult writes
        // the same x4.b0_2 type alone.
        c2_2.c(parcel, status);
        c2_2.c(parcel, user);
        this.D(12, parcel);
    }

    @Override
    public final void onTokenResult(final yc_2 tokenResponse) throws RemoteException {
        final Parcel parcel = this.x();
        c2_2.c(parcel, tokenResponse);
        this.D(1, parcel);
    }

    @Override
    public final void onUserProfile(final hd_2 response) throws RemoteException {
        final Parcel parcel = this.x();
        c2_2.c(parcel, response);
        this.D(4, parcel);
    }

    @Override
    public final void onUserResult(final x4.b0_2 user) throws RemoteException {
        final Parcel parcel = this.x();
        c2_2.c(parcel, user);
        this.D(10, parcel);
    }
}
