package a5;

/** Stand-in of the sign-in library's sign-in result (firebase-auth is not served). */
public final class j0_2 {
    private final x4.r_2 user;

    public j0_2(x4.r_2 user) {
        this.user = user;
    }

    public x4.r_2 getUser() {
        return user;
    }
}
