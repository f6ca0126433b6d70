package app.auth;

/**
 * Holds one client. The field is final, so the holder never points at a different client.
 */
final class ApiClientHolder<O extends ApiOptions> {
    public final e3.e_2<O> client;

    public ApiClientHolder(final e3.e_2<O> client) {
        this.client = client;
    }
}
