package a5;

import com.google.firebase.FirebaseApp;

import java.util.ArrayList;
import java.util.List;

/** Stand-in of the sign-in library's user (firebase-auth is not served): the first provider entry is the user itself. */
public final class p0_2 extends x4.r_2 {
    private final FirebaseApp app;
    private final List<l0_2> providers;
    private r0_2 metadata;
    private boolean emailVerified;
    private String tenantId;
    private List<Object> secondFactors;

    public p0_2(FirebaseApp app, List<l0_2> providers) {
        this.app = app;
        this.providers = providers;
    }

    public void Y(r0_2 metadata) {
        this.metadata = metadata;
    }

    public void b0(boolean emailVerified) {
        this.emailVerified = emailVerified;
    }

    public void Z(String tenantId) {
        this.tenantId = tenantId;
    }

    public void S(List<Object> secondFactors) {
        this.secondFactors = secondFactors;
    }

    @Override
    public List<String> O() {
        List<String> ids = new ArrayList<>();
        for (l0_2 provider : providers) {
            ids.add(provider.getProviderId());
        }
        return ids;
    }

    @Override
    public String getUid() {
        return providers.get(0).getUid();
    }

    @Override
    public String getEmail() {
        return providers.get(0).getEmail();
    }
}
