package app.auth;

/** Stand-in (the sign-in library is not served): the operation that links an email sign-in link credential to the user. */
final class m0_2 extends CredentialOperation<a5.z_2> {
    m0_2(x4.e_2 credential) {
        super("linkEmailLinkCredential", credential, null, LINK);
    }
}
