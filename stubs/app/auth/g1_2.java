package app.auth;

import android.content.Context;

import com.google.android.gms.common.api.GoogleApi;

import java.util.concurrent.Callable;

/** Stand-in (the sign-in library is not served): builds the GoogleApi of the sign-in service. */
final class g1_2 implements Callable<ApiClientHolder<g2_2>> {
    private final g2_2 config;
    private final Context context;

    g1_2(g2_2 config, Context context) {
        this.config = config;
        this.context = context;
    }

    @Override
    public ApiClientHolder<g2_2> call() {
        return new ApiClientHolder<>(new AuthApiClient<>(context, ServiceClient.API, config, GoogleApi.Settings.DEFAULT_SETTINGS));
    }
}
