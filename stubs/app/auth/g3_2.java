package app.auth;

/**
 * Stand-in (the sign-in library is not served): the library prepares phone verification here before a
 * phone operation; the stand-in service has no phone provider, so there is nothing to prepare.
 */
final class g3_2 {
    static void a() {
    }
}
