/*
 * Uploads each new Firebase messaging token to the server for the user saved in shared
 * preferences, and tracks the upload in the "SalvarGCM" session key. onNewToken passes the token
 * to sendTokenToServer, which writes "0" before the request. The success callback then calls
 * markTokenSaved to write "1", while an error goes to logTokenError and leaves "0" in place.
 */
package br.com.garvalin.estudecades.services;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import br.com.garvalin.estude_cades_publico.R;
import br.com.garvalin.estudecades.data.source.LoginRepository;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import app.util.PlayServicesChecker;

import config.AppConfig;

import session.SessionStore;

public class MyFirebaseInstanceIDService extends FirebaseMessagingService {

    /**
     * Runs in the success callback of LoginRepository.sendToken and overwrites the pending "0"
     * with "1".
     */
    private void markTokenSaved(String sent) throws Exception {
        SessionStore.saveString(getApplicationContext(), "SalvarGCM", "1");
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        Log.e("NEW_TOKEN", "received");
        sendTokenToServer(token);
    }

    /**
     * Prints only when AppConfig.DEBUG is set; in any case SalvarGCM stays "0" after a failed
     * send.
     */
    public void logTokenError(Throwable throwable) {
        if (AppConfig.DEBUG)
            Log.e("debug_app_", "Ocorreu um problema ao salvar o GCM. Erro: :" + throwable.getMessage());
    }

    @SuppressLint("CheckResult")
    public void sendTokenToServer(final String token) {

        // Without Google Play Services the token is skipped and SalvarGCM is left as it was.
        if (PlayServicesChecker.isGooglePlayServicesAvailable(getApplicationContext())) {

            final SharedPreferences prefs = MyFirebaseInstanceIDService.this.getApplicationContext()
                    .getSharedPreferences(getString(R.string.dadosUsuarios), Context.MODE_PRIVATE);
            String CodigoEmpresa = prefs.getString("CodigoEmpresa", "");
            String idUsuario = prefs.getString("idUsuario", "");

            // A missing key reads as "", so nothing is sent until both the company code and the
            // user id have been stored and a token exists.
            if (token != null && !CodigoEmpresa.isEmpty() && !idUsuario.isEmpty()) {
                // "0" marks the token as pending until the server confirms it
                SessionStore.saveString(getApplicationContext(), "SalvarGCM", "0");
                new LoginRepository().sendToken(CodigoEmpresa, idUsuario, token)
                        .subscribe(sent -> {
                            markTokenSaved(sent);
                        }, this::logTokenError);
            }
        }
    }
}
