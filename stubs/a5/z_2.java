package a5;

/** Stand-in (firebase-auth is not served): the callback of operations on a signed-in user. */
public interface z_2 extends b0_2 {
}
