package app.auth;

/** Stand-in (the sign-in library is not served): base of the sign-in exceptions, with the details given. */
class s1_2 extends Exception {
    final l2_2 details;

    s1_2(String message, l2_2 details) {
        super(message);
        this.details = details;
    }
}
