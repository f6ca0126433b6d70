/*
 * On each start request, waits one second and then, if a network is available, runs
 * ConfirmedNewsSyncTask with the intent it received, to upload confirmed news.
 */
package br.com.garvalin.estudecades.services;

import android.app.IntentService;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;

import app.sync.ConfirmedNewsSyncTask;

import app.util.UiHelper;

public class SalvarNoticiasConfirmadasService extends IntentService {

    public SalvarNoticiasConfirmadasService() {
        super("SalvarNoticiasConfirmadasService");
    }

    private void saveConfirmedNews(Intent intent) {

        // When no network is available the intent is dropped, and nothing here retries it.
        if (UiHelper.isNetworkAvailable(getApplicationContext())) {
            new ConfirmedNewsSyncTask(getApplicationContext(), intent).execute();
        }
    }

    @Override
    protected void onHandleIntent(final Intent intent) {

        HandlerThread handlerThread = new HandlerThread("HandlerThread");
        handlerThread.start();
        Handler handler = new Handler(handlerThread.getLooper());
        // Both runnables share the 1000 ms delay and so run in posting order: the task starts
        // before quitSafely.
        handler.postDelayed(() -> saveConfirmedNews(intent), 1000);
        handler.postDelayed(handlerThread::quitSafely, 1000);
    }
}
