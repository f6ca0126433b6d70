package app.auth;

/** Stand-in (the sign-in library is not served): the operation that re-authenticates the user with a phone credential. */
final class v0_2 extends CredentialOperation<a5.z_2> {
    v0_2(x4.b0_2 credential, String tenant) {
        super("reauthenticateWithPhoneCredential", credential, tenant, REAUTHENTICATE);
    }
}
