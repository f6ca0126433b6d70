package x4;

/** Stand-in (firebase-auth is not served): the action code settings, a type only named in signatures. */
public final class a_2 {
}
