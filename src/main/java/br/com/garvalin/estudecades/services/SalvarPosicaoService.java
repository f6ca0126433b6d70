/*
 * Polls user locations every 10 seconds after each start. Each round runs LocationUploadTask,
 * waits for its list of Item results, and posts them in an ItemHolder on the default EventBus.
 * Other code ends the loop by setting the static stop code to 2 or 3. isRunning is true once a
 * round has run and goes back to false on onDestroy or stopService.
 */
package br.com.garvalin.estudecades.services;

import android.app.IntentService;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.HandlerThread;

import br.com.garvalin.estudecades.data.Usuario;

import org.greenrobot.eventbus.EventBus;

import app.model.Item;
import app.model.ItemHolder;

import app.sync.LocationUploadTask;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

public class SalvarPosicaoService extends IntentService {

    /**
     * Reset to 0 by each start and read once per round; only 2 and 3 stop the loop, and any other
     * value keeps it polling.
     */
    private static int stopCode;
    public static ArrayList<Usuario> users;
    /**
     * Static, so one flag is shared by every instance of the service.
     */
    private static Boolean running = false;

    public SalvarPosicaoService() {
        super("SalvarPosicaoService");
    }

    public static Boolean isRunning() {
        return running;
    }

    public static int getStopCode() {
        return stopCode;
    }

    public static void setStopCode(int stopCode) {
        SalvarPosicaoService.stopCode = stopCode;
    }

    @Override
    public void onDestroy() {
        running = false;
        super.onDestroy();
    }

    @Override
    protected void onHandleIntent(final Intent intent) {

        // A new start runs until the next stop code.
        stopCode = 0;
        HandlerThread handlerThread = new HandlerThread("HandlerThread");
        handlerThread.start();
        Handler handler = new Handler(handlerThread.getLooper());
        handler.postDelayed(new Runnable() {

            private void updateLocations() {

                SalvarPosicaoService.running = true;
                AsyncTask<String, Integer, ArrayList<Item>> uploadTask =
                        new LocationUploadTask(getApplicationContext(), intent);

                try {
                    // get() blocks the handler thread until the task finishes, so two rounds never
                    // overlap. An interrupt or a task failure prints the trace, and that round
                    // posts no event.
                    ArrayList<Item> usuarios = uploadTask.execute().get();
                    ItemHolder itemHolder = new ItemHolder();
                    itemHolder.setItems(usuarios);
                    EventBus.getDefault().post(itemHolder);

                } catch (InterruptedException | ExecutionException e) {
                    e.printStackTrace();
                }
            }

            // repeats every 10 seconds until the stop code is 2 or 3
            @Override
            public void run() {
                updateLocations();
                // The next round is queued before the stop check, and
                // removeCallbacksAndMessages(null) discards it. As a result, a stop code set at
                // any point takes effect after the round in progress.
                handler.postDelayed(this, 10000);
                int codeStop = SalvarPosicaoService.getStopCode();

                if (codeStop == 2 || codeStop == 3) {
                    handler.removeCallbacksAndMessages(null);
                    handlerThread.quit();
                    SalvarPosicaoService.this.onDestroy();
                }
            }
        }, 10000);
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    @Override
    public boolean stopService(Intent name) {
        running = false;
        return super.stopService(name);
    }
}
