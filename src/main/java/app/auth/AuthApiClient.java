package app.auth;

import android.content.Context;

/**
 * Adds no behavior of its own; it passes all four constructor arguments straight through to
 * e3.e_2.
 */
public final class AuthApiClient<O extends e3.a_2.d_2> extends e3.e_2<O> {
    public AuthApiClient(final Context context, final e3.a_2<O> api, final O options, final e3.e_2.a_2 settings) {
        super(context, api, options, settings);
    }
}
