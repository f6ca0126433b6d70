package app.auth;

/** Stand-in (the sign-in library is not served): the operation that signs in with a phone credential. */
final class e1_2 extends CredentialOperation<a5.b0_2> {
    e1_2(x4.b0_2 credential, String tenant) {
        super("signInWithPhoneNumber", credential, tenant, SIGN_IN);
    }
}
