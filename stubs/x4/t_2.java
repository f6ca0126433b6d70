package x4;

/** Stand-in of the sign-in library's token result (firebase-auth is not served). */
public final class t_2 {
    private final String token;

    public t_2(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
