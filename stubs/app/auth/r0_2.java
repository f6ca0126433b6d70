package app.auth;

/** Stand-in (the sign-in library is not served): the operation that re-authenticates the user with an email credential. */
final class r0_2 extends CredentialOperation<a5.z_2> {
    r0_2(x4.e_2 credential) {
        super("reauthenticateWithEmailPassword", credential, null, REAUTHENTICATE);
    }
}
