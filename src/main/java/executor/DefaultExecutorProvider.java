package executor;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * Each call makes a new single-thread scheduled executor whose pool size callers cannot change.
 */
final class DefaultExecutorProvider implements ExecutorHolder.ExecutorProvider {

    @Override
    public ScheduledExecutorService getExecutor() {
        return Executors.unconfigurableScheduledExecutorService(Executors.newScheduledThreadPool(1));
    }
}
