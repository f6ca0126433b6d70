/*
 * Holds one process-wide ExecutorProvider, created on the first getInstance call and then returned
 * to every later caller.
 */
package executor;

import java.util.concurrent.ScheduledExecutorService;

@Deprecated
public class ExecutorHolder {
    private static ExecutorProvider provider;

    public interface ExecutorProvider {
        @Deprecated
        ScheduledExecutorService getExecutor();
    }

    @Deprecated
    public static synchronized ExecutorProvider getInstance() {
        if (provider == null) {
            provider = new DefaultExecutorProvider();
        }
        return provider;
    }
}
