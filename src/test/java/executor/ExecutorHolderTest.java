/*
 * Checks that ExecutorHolder hands out a single instance whose executor runs a task scheduled 10
 * ms ahead, waiting at most 5 s for its result.
 */
package executor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class ExecutorHolderTest {

    @Test
    public void oneProviderWhoseExecutorsRunScheduledWork() throws Exception {
        assertSame(ExecutorHolder.getInstance(), ExecutorHolder.getInstance());
        ScheduledExecutorService executor = ExecutorHolder.getInstance().getExecutor();
        assertEquals("done", executor.schedule(() -> "done", 10, TimeUnit.MILLISECONDS).get(5, TimeUnit.SECONDS));
        executor.shutdown();
    }
}
