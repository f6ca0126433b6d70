/*
 * Abstract contract for asynchronous auth operations. Every method returns void and delivers its
 * outcome only through the ApiCallback it is given, and that callback's type argument names the
 * object onSuccess will carry. An implementation decides how each request reaches the service.
 * Because the callback is generic, pairing a request with the wrong response type fails to
 * compile. deleteAccount and sendPasswordResetEmail are typed to Void, so their success carries no
 * response object.
 */
package app.auth;

import android.content.Context;

import com.google.android.gms.internal.firebase_auth_api.ac_2;
import com.google.android.gms.internal.firebase_auth_api.ae;
import com.google.android.gms.internal.firebase_auth_api.bc_2;
import com.google.android.gms.internal.firebase_auth_api.be;
import com.google.android.gms.internal.firebase_auth_api.cc_2;
import com.google.android.gms.internal.firebase_auth_api.de;
import com.google.android.gms.internal.firebase_auth_api.ec_2;
import com.google.android.gms.internal.firebase_auth_api.ee;
import com.google.android.gms.internal.firebase_auth_api.fc_2;
import com.google.android.gms.internal.firebase_auth_api.fe;
import com.google.android.gms.internal.firebase_auth_api.gc_2;
import com.google.android.gms.internal.firebase_auth_api.ge;
import com.google.android.gms.internal.firebase_auth_api.hc_2;
import com.google.android.gms.internal.firebase_auth_api.hd_2;
import com.google.android.gms.internal.firebase_auth_api.he;
import com.google.android.gms.internal.firebase_auth_api.ic_2;
import com.google.android.gms.internal.firebase_auth_api.id_2;
import com.google.android.gms.internal.firebase_auth_api.ie;
import com.google.android.gms.internal.firebase_auth_api.jc_2;
import com.google.android.gms.internal.firebase_auth_api.jd;
import com.google.android.gms.internal.firebase_auth_api.je;
import com.google.android.gms.internal.firebase_auth_api.kc_2;
import com.google.android.gms.internal.firebase_auth_api.ld;
import com.google.android.gms.internal.firebase_auth_api.mc_2;
import com.google.android.gms.internal.firebase_auth_api.nc_2;
import com.google.android.gms.internal.firebase_auth_api.nd;
import com.google.android.gms.internal.firebase_auth_api.od;
import com.google.android.gms.internal.firebase_auth_api.pd;
import com.google.android.gms.internal.firebase_auth_api.rd;
import com.google.android.gms.internal.firebase_auth_api.sd;
import com.google.android.gms.internal.firebase_auth_api.tc_2;
import com.google.android.gms.internal.firebase_auth_api.td;
import com.google.android.gms.internal.firebase_auth_api.ud;
import com.google.android.gms.internal.firebase_auth_api.vd;
import com.google.android.gms.internal.firebase_auth_api.wc_2;
import com.google.android.gms.internal.firebase_auth_api.yc_2;
import com.google.android.gms.internal.firebase_auth_api.zd;

import app.auth.ApiCallback;

/**
 * One abstract method per operation, each reporting through an ApiCallback typed to its own response. Only
 * the first five take a Context; the rest take just a request and a callback.
 */
public abstract class AuthApiDispatcher {
    /**
     * The Context-taking operations receive their Context on each call, so an implementation need
     * not keep one for them.
     */
    public abstract void createEmailAccount(Context context, hc_2 request, ApiCallback<gc_2> callback);

    public abstract void signInWithEmail(Context context, jc_2 request, ApiCallback<ic_2> callback);

    public abstract void signInWithCustomToken(Context context, zd request, ApiCallback<be> callback);

    public abstract void verifyPhoneNumber(Context context, fe request, ApiCallback<ee> callback);

    public abstract void verifyPhoneCode(Context context, he request, ApiCallback<ge> callback);

    /**
     * From here on no Context is passed, so anything context-bound an implementation needs for
     * these calls must come from state it already holds.
     */
    public abstract void getAccountInfo(bc_2 request, ApiCallback<ac_2> callback);

    /**
     * Success is signalled through a Void callback, so onSuccess carries no payload.
     */
    public abstract void deleteAccount(cc_2 request, ApiCallback<Void> callback);

    public abstract void fetchProviders(fc_2 request, ApiCallback<ec_2> callback);

    public abstract void setAccountInfo(kc_2 request, ApiCallback<yc_2> callback);

    public abstract void verifyPassword(nc_2 request, ApiCallback<mc_2> callback);

    public abstract void resetPassword(tc_2 request, ApiCallback<wc_2> callback);

    public abstract void getProjectConfig(id_2 request, ApiCallback<hd_2> callback);

    public abstract void getUserInfo(jd request, ApiCallback<ld> callback);

    public abstract void signInWithIdp(od request, ApiCallback<nd> callback);

    public abstract void signInWithPhoneNumber(rd request, ApiCallback<pd> callback);

    public abstract void linkWithPhoneNumber(td request, ApiCallback<sd> callback);

    public abstract void updateProfile(vd request, ApiCallback<ud> callback);

    public abstract void sendEmailVerification(ae request, ApiCallback<de> callback);

    public abstract void updateEmail(je request, ApiCallback<ie> callback);

    /**
     * This is the only operation taking a bare String instead of a request object, and the email
     * is passed on as is, with no check at this level.
     */
    public abstract void sendPasswordResetEmail(String email, ApiCallback<Void> callback);
}
