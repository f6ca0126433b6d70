package app.auth;

import a5.j0_2;

import com.google.android.gms.internal.firebase_auth_api.za_2;

import g3.s_2;

import app.auth.i1_2;
import app.auth.p2_2;
import app.auth.w1_2;
import app.auth.w2_2;

final class EmailPasswordSignInCall extends p2_2<Object, a5.b0_2> {
    private final za_2 request;

    public EmailPasswordSignInCall(String email, String password, String tenant) {
        super(2);
        // Email and password are checked before the request is built; tenant is not checked and
        // may be null.
        s_2.g(email, "email cannot be null or empty");
        s_2.g(password, "password cannot be null or empty");
        request = new za_2(email, password, tenant);
    }

    @Override
    public final String a() {
        return "signInWithEmailAndPassword";
    }

    @Override
    public final f3.m_2<i1_2, Object> b() {
        return f3.m_2.a().b((holder, completion) -> {
            g = new w2_2<>(this, completion);
            boolean linking = this.t;
            w1_2 service = holder.a();
            // When t is set, E1 receives only the request's a() and I(); otherwise P0 receives the
            // whole request.
            if (linking) {
                service.E1(request.a(), request.I(), b);
                return;
            }
            service.P0(request, b);
        }).a();
    }

    @Override
    public final void o() {
        // The user is built from c and k, passed to e.a with j, and then used to complete the
        // call.
        a5.p0_2 user = AuthClient.buildUser(c, k);
        e.a(j, user);
        n(new j0_2(user));
    }
}
