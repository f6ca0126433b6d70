package x4;

import java.util.List;

/** Stand-in of the sign-in library's user (firebase-auth is not served); O() lists the ids of its providers. */
public abstract class r_2 {
    public abstract List<String> O();

    public abstract String getUid();

    public abstract String getEmail();
}
