package app.auth;

/** Stand-in (the sign-in library is not served): the operation that links an email and password credential to the user. */
final class g0_2 extends CredentialOperation<a5.z_2> {
    g0_2(x4.e_2 credential) {
        super("linkEmailAuthCredential", credential, null, LINK);
    }
}
