package a5;

import java.util.ArrayList;
import java.util.List;

/** Stand-in (firebase-auth is not served): turns the second factors of a user record into the user's list. */
public final class r_2 {
    public static List<Object> a(List<Object> factors) {
        return factors == null ? new ArrayList<>() : new ArrayList<>(factors);
    }
}
