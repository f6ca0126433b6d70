package app.auth;

/** Stand-in (the sign-in library is not served): a reply that reads itself from a JSON body. */
public interface k2_2 {
    k2_2 a(String json) throws a_2;
}
