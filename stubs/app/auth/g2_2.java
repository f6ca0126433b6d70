package app.auth;

import com.google.android.gms.common.api.Api;

/** Stand-in (the sign-in library is not served): the options of the sign-in API, the project's API key. */
final class g2_2 implements Api.ApiOptions {
    final String apiKey;

    g2_2(String apiKey) {
        this.apiKey = apiKey;
    }
}
