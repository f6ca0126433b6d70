package app.auth;

/** Stand-in (the sign-in library is not served): a reply that cannot be read as the type asked for. */
public final class a_2 extends Exception {
    public a_2(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
