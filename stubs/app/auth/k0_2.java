package app.auth;

/** Stand-in (the sign-in library is not served): the operation that links a phone credential to the user. */
final class k0_2 extends CredentialOperation<a5.z_2> {
    k0_2(x4.b0_2 credential) {
        super("linkPhoneAuthCredential", credential, null, LINK);
    }
}
