/*
 * One second after each start request, uploads suggestion comments through SuggestionSyncTask when
 * the network is available, handing the task the start intent unchanged.
 */
package br.com.garvalin.estudecades.services;

import android.app.IntentService;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;

import app.sync.SuggestionSyncTask;

import app.util.UiHelper;

public class SalvarComentariosService extends IntentService {

    public SalvarComentariosService() {
        super("SalvarComentariosService");
    }

    private void saveComments(Intent intent) {

        // With no network the intent is dropped here and never retried.
        if (UiHelper.isNetworkAvailable(getApplicationContext())) {
            new SuggestionSyncTask(getApplicationContext(), intent).execute();
        }
    }

    @Override
    protected void onHandleIntent(final Intent intent) {

        HandlerThread handlerThread = new HandlerThread("HandlerThread");
        handlerThread.start();
        Handler handler = new Handler(handlerThread.getLooper());
        // The equal 1000 ms delays keep posting order, so the task launches before the looper
        // quits.
        handler.postDelayed(() -> saveComments(intent), 1000);
        handler.postDelayed(handlerThread::quitSafely, 1000);
    }
}
