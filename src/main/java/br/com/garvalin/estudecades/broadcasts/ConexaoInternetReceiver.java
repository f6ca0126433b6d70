/*
 * Starts five sync tasks, for forum comments, news comments, suggestions, liked news and confirmed
 * news, when a connectivity-change broadcast arrives and UiHelper reports a network. When offline
 * it only logs. The network state is read before the action is checked. Each task is built with
 * the same context and intent and started one after another with execute.
 */
package br.com.garvalin.estudecades.broadcasts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import app.sync.ConfirmedNewsSyncTask;
import app.sync.ForumCommentSyncTask;
import app.sync.LikedNewsSyncTask;
import app.sync.NewsCommentSyncTask;
import app.sync.SuggestionSyncTask;

import app.util.UiHelper;

public class ConexaoInternetReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context contexto, Intent intent) {
        Boolean conectado = UiHelper.isNetworkAvailable(contexto);
        // Other actions, or an intent with no action, are ignored, though the network check above
        // has already run.
        if (intent.getAction() != null && intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE")) {
            if (conectado) {
                Log.i(ConexaoInternetReceiver.class.getSimpleName(), "Conectado");
               new  ForumCommentSyncTask(contexto,intent).execute(); //comentarios do forum
               new  NewsCommentSyncTask(contexto,intent).execute(); //comentarios das noticias
               new  SuggestionSyncTask(contexto,intent).execute(); //sugestoes
               new  LikedNewsSyncTask(contexto,intent).execute(); // noticias curtidas
                new ConfirmedNewsSyncTask(contexto, intent).execute(); // noticias confirmadas
            } else {
                Log.i(ConexaoInternetReceiver.class.getSimpleName(), "Desconectado");
            }
        }
    }

}
