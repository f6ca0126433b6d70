package br.com.garvalin.estudecades.services;

import android.app.IntentService;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;

import app.sync.ForumCommentSyncTask;

import app.util.UiHelper;

/**
 * One second after each start request, uploads forum comments when the network is available,
 * passing the start intent straight to ForumCommentSyncTask.
 */
public class SalvarComentariosForumService extends IntentService {

    public SalvarComentariosForumService() {
        super("SalvarComentariosForumService");
    }

    private void saveForumComments(Intent intent) {

        // With no network the intent is dropped, and it is not retried here.
        if (UiHelper.isNetworkAvailable(getApplicationContext())) {
            new ForumCommentSyncTask(getApplicationContext(), intent).execute();
        }
    }

    @Override
    protected void onHandleIntent(final Intent intent) {

        HandlerThread handlerThread = new HandlerThread("HandlerThread");
        handlerThread.start();
        Handler handler = new Handler(handlerThread.getLooper());
        // Both posts use the same 1000 ms delay, so they are queued in posting order: the sync
        // task is started before quitSafely ends the looper.
        handler.postDelayed(() -> saveForumComments(intent), 1000);
        handler.postDelayed(handlerThread::quitSafely, 1000);
    }
}
