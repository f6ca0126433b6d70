package x4;

/** Stand-in (firebase-auth is not served): the profile change request, a type only named in signatures. */
public final class i0_2 {
}
