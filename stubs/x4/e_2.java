package x4;

/** Stand-in of the sign-in library's email credential (firebase-auth is not served); without a password it is a sign-in link (R()). */
public final class e_2 extends d_2 {
    private final String email;
    private final String password;

    public e_2(String email, String password) {
        this.email = email;
        this.password = password;
    }

    public String getEmail() {
        return email;
    }

    public String getPassword() {
        return password;
    }

    public boolean R() {
        return password == null;
    }

    @Override
    public String I() {
        return "password";
    }
}
