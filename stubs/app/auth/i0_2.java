package app.auth;

/** Stand-in (the sign-in library is not served): the operation that links any other credential to the user. */
final class i0_2 extends CredentialOperation<a5.z_2> {
    i0_2(x4.d_2 credential) {
        super("linkFederatedCredential", credential, null, LINK);
    }
}
