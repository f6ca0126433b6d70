package x4;

/** Stand-in (firebase-auth is not served): the target of a Dispatcher, a type only named in signatures. */
public final class d0_2 {
}
