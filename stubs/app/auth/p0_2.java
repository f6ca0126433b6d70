package app.auth;

/** Stand-in (the sign-in library is not served): the operation that re-authenticates the user with a credential. */
final class p0_2 extends CredentialOperation<a5.z_2> {
    p0_2(x4.d_2 credential, String tenant) {
        super("reauthenticateWithCredential", credential, tenant, REAUTHENTICATE);
    }
}
