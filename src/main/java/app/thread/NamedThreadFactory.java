/*
 * Thread factory that gives every thread it creates the same fixed name, delegating creation to
 * the JDK default factory.
 */
package app.thread;

import com.google.android.gms.common.internal.Preconditions;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class NamedThreadFactory implements ThreadFactory {

    private final String threadName;
    private final ThreadFactory defaultFactory = Executors.defaultThreadFactory();

    public NamedThreadFactory(String threadName) {
        Preconditions.checkNotNull(threadName, "Name must not be null");
        this.threadName = threadName;
    }

    @Override
    public final Thread newThread(Runnable r) {
        // Each task is wrapped in a PriorityRunnable with 0 before the default factory builds the
        // thread.
        Thread newThread = defaultFactory.newThread(new PriorityRunnable(r, 0));
        newThread.setName(threadName);
        return newThread;
    }
}
