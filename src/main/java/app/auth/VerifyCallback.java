package app.auth;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.firebase_auth_api.hd_2;

import app.auth.b_2;
import app.auth.c3_2;
import app.auth.j1_2;

final class VerifyCallback implements c3_2 {
    private final j1_2 callback;

    /**
     * owner is not stored; only the callback is kept.
     */
    VerifyCallback(b_2 owner, j1_2 callback) {
        this.callback = callback;
    }

    @Override
    public final void b(Object o) {
        // Unchecked cast: a result that is not hd_2 throws ClassCastException.
        hd_2 response = (hd_2) o;
        callback.i(response);
    }

    @Override
    public final void g(String message) {
        // Errors arrive only as a message string and are mapped to a Status.
        Status status = a5.h_2.a(message);
        callback.b(status);
    }
}
