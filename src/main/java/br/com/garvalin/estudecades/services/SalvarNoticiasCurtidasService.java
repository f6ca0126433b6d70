/*
 * One second after each start request, uploads liked news through LikedNewsSyncTask when the
 * network is available, handing over the start intent unchanged.
 */
package br.com.garvalin.estudecades.services;

import android.app.IntentService;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;

import app.sync.LikedNewsSyncTask;

import app.util.UiHelper;

public class SalvarNoticiasCurtidasService extends IntentService {

    public SalvarNoticiasCurtidasService() {
        super("SalvarNoticiasCurtidasService");
    }

    private void saveLikedNews(Intent intent) {

        // With no network the intent is dropped and not retried by this service.
        if (UiHelper.isNetworkAvailable(getApplicationContext())) {
            new LikedNewsSyncTask(getApplicationContext(), intent).execute();
        }
    }

    @Override
    protected void onHandleIntent(final Intent intent) {

        HandlerThread handlerThread = new HandlerThread("HandlerThread");
        handlerThread.start();
        Handler handler = new Handler(handlerThread.getLooper());
        // Because both delays are 1000 ms, the sync task is started before quitSafely ends the
        // looper thread.
        handler.postDelayed(() -> saveLikedNews(intent), 1000);
        handler.postDelayed(handlerThread::quitSafely, 1000);
    }
}
