package x4;

/** Stand-in of the sign-in library's credential (firebase-auth is not served); I() is its provider id. */
public abstract class d_2 {
    public abstract String I();
}
