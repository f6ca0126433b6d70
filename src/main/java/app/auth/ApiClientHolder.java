/*
 * Holds one GoogleApi client, typed by its ApiOptions, in a public final field set once by the
 * constructor.
 */
package app.auth;

import com.google.android.gms.common.api.Api.ApiOptions;
import com.google.android.gms.common.api.GoogleApi;

final class ApiClientHolder<O extends ApiOptions> {
    public final GoogleApi<O> client;

    public ApiClientHolder(final GoogleApi<O> client) {
        this.client = client;
    }
}
