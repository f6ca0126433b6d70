package br.com.garvalin.estudecades.broadcasts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import br.com.garvalin.estudecades.data.Noticia;

import com.google.gson.Gson;

import app.util.NotificationHelper;

// Mostra um lembrete com o titulo da noticia recebida no intent
public class AlarmeReceiver extends BroadcastReceiver {
    /**
     * Any exception while building the reminder is only printed, so no notification appears and
     * the broadcast ends normally.
     */
    @Override
    public void onReceive(Context contexto, Intent intent) {
        PendingResult resultado = goAsync();
        // The student's photo is loaded for the notification, which Picasso refuses on the main thread.
        new Thread(() -> {
        try {
            NotificationHelper.showActionNotification(
              contexto,
              "br.com.garvalin.estudecades_NOTIFICATION_FEED",
              "LEMBRETE",
              new Gson().fromJson(intent.getStringExtra("item"), Noticia.class).getTitulo());
        } catch( Exception e) {
            e.printStackTrace();
        }
        resultado.finish();
        }).start();
    }
}
