package a5;

/** Stand-in of the sign-in library's user metadata (firebase-auth is not served): creation and last sign-in times. */
public final class r0_2 {
    private final long createdAt;
    private final long lastSignInAt;

    public r0_2(long createdAt, long lastSignInAt) {
        this.createdAt = createdAt;
        this.lastSignInAt = lastSignInAt;
    }
}
