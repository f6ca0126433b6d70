package app.auth;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.IAccountAccessor;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.Collections;
import java.util.Set;

/**
 * Stand-in (the sign-in library is not served): the Play services client of the sign-in service. It
 * needs no Google Play services: it connects at once to the in-process stand-in
 * service, LocalAuthService.
 */
public final class ServiceClient implements Api.Client {
    static final Api<g2_2> API = new Api<>("InternalFirebaseAuth.FIREBASE_AUTH_API", new Api.AbstractClientBuilder<ServiceClient, g2_2>() {
        @Override
        public ServiceClient buildClient(Context context, Looper looper, ClientSettings settings, g2_2 options, ConnectionCallbacks callbacks, OnConnectionFailedListener failures) {
            return new ServiceClient(callbacks);
        }
    }, new Api.ClientKey<>());
    /**
     * One static service answers every client, so all clients in the process share its accounts
     * and sessions.
     */
    private static final FirebaseAuthService SERVICE = new LocalAuthService();

    private final ConnectionCallbacks callbacks;
    private boolean connected;

    private ServiceClient(ConnectionCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    public FirebaseAuthService getService() {
        return SERVICE;
    }

    @Override
    public void connect(BaseGmsClient.ConnectionProgressReportCallbacks progress) {
        // Succeeds at once, where the real client binds to Google Play services asynchronously.
        connected = true;
        progress.onReportServiceBinding(ConnectionResult.RESULT_SUCCESS);
    }

    @Override
    public void getRemoteService(IAccountAccessor accountAccessor, Set<Scope> scopes) {
        // Calls onConnected with a null hint and ignores the account accessor and scopes,
        // contacting no remote service.
        callbacks.onConnected(null);
    }

    @Override
    public void disconnect() {
        connected = false;
    }

    @Override
    public void disconnect(String reason) {
        connected = false;
    }

    @Override
    public boolean isConnected() {
        return connected;
    }

    @Override
    public boolean isConnecting() {
        return false;
    }

    @Override
    public void onUserSignOut(BaseGmsClient.SignOutCallbacks signOutCallbacks) {
        signOutCallbacks.onSignOutComplete();
    }

    @Override
    public int getMinApkVersion() {
        return 0;
    }

    @Override
    public Intent getSignInIntent() {
        return null;
    }

    @Override
    public IBinder getServiceBrokerBinder() {
        return null;
    }

    @Override
    public String getEndpointPackageName() {
        return "app.auth";
    }

    @Override
    public String getLastDisconnectMessage() {
        return null;
    }

    @Override
    public Set<Scope> getScopesForConnectionlessNonSignIn() {
        return Collections.emptySet();
    }

    @Override
    public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
        writer.println(prefix + "ServiceClient connected=" + connected);
    }

    @Override
    public boolean providesSignIn() {
        return false;
    }

    @Override
    public boolean requiresAccount() {
        return false;
    }

    @Override
    public boolean requiresGooglePlayServices() {
        return false;
    }

    @Override
    public boolean requiresSignIn() {
        return false;
    }

    @Override
    public Feature[] getAvailableFeatures() {
        return new Feature[0];
    }

    @Override
    public Feature[] getRequiredFeatures() {
        return new Feature[0];
    }
}
