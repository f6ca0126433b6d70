/*
 * On each start request, waits one second and then, if a network is available, runs
 * NewsCommentSyncTask with the intent it received, to upload news comments.
 */
package br.com.garvalin.estudecades.services;

import android.app.IntentService;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;

import app.sync.NewsCommentSyncTask;

import app.util.UiHelper;

public class SalvarComentariosNoticiasService extends IntentService {

    public SalvarComentariosNoticiasService() {
        super("SalvarComentariosNoticiasService");
    }

    private void saveNewsComments(Intent intent) {

        // If no network is available, the intent is simply dropped, and nothing here retries it.
        if (UiHelper.isNetworkAvailable(getApplicationContext())) {
            new NewsCommentSyncTask(getApplicationContext(), intent).execute();
        }
    }

    @Override
    protected void onHandleIntent(final Intent intent) {

        HandlerThread handlerThread = new HandlerThread("HandlerThread");
        handlerThread.start();
        Handler handler = new Handler(handlerThread.getLooper());
        // Both posts share the 1000 ms delay, so the sync runs before quitSafely stops the
        // thread's looper.
        handler.postDelayed(() -> saveNewsComments(intent), 1000);
        handler.postDelayed(handlerThread::quitSafely, 1000);
    }
}
