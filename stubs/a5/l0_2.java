package a5;

import com.google.android.gms.internal.firebase_auth_api.ed_2;
import com.google.android.gms.internal.firebase_auth_api.oc_2;

/** Stand-in of the sign-in library's provider entry of a user (firebase-auth is not served). */
public final class l0_2 {
    private final String uid;
    private final String providerId;
    private final String email;

    public l0_2(oc_2 user, String providerId) {
        this.uid = user.getLocalId();
        this.providerId = providerId;
        this.email = user.getEmail();
    }

    public l0_2(ed_2 provider) {
        this.uid = provider.getRawId();
        this.providerId = provider.getProviderId();
        this.email = provider.getEmail();
    }

    public String getUid() {
        return uid;
    }

    public String getProviderId() {
        return providerId;
    }

    public String getEmail() {
        return email;
    }
}
