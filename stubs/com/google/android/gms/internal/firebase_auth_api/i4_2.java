package com.google.android.gms.internal.firebase_auth_api;

import android.os.Process;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Stand-in (firebase-auth is not served): the executor factory; e(priority) gives a pool whose threads run at that priority. */
public final class i4_2 {
    private static final i4_2 INSTANCE = new i4_2();

    public static i4_2 a() {
        return INSTANCE;
    }

    public ExecutorService e(int priority) {
        return Executors.unconfigurableExecutorService(Executors.newCachedThreadPool(task -> {
            Thread thread = new Thread(() -> {
                Process.setThreadPriority(priority);
                task.run();
            });
            thread.setDaemon(true);
            return thread;
        }));
    }
}
