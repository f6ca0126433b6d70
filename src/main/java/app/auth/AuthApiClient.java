package app.auth;

import android.content.Context;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApi;

/**
 * Adds no behavior of its own; it passes all four constructor arguments straight through to
 * GoogleApi.
 */
public final class AuthApiClient<O extends Api.ApiOptions> extends GoogleApi<O> {
    public AuthApiClient(final Context context, final Api<O> api, final O options, final GoogleApi.Settings settings) {
        super(context, api, options, settings);
    }
}
