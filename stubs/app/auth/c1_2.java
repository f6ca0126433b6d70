package app.auth;

/** Stand-in (the sign-in library is not served): the operation that signs in with an email credential. */
final class c1_2 extends CredentialOperation<a5.b0_2> {
    c1_2(x4.e_2 credential) {
        super("signInWithEmail", credential, null, SIGN_IN);
    }
}
