/*
 * Checks that NamedThreadFactory gives a new thread exactly the given name and that starting the
 * thread runs the task passed in.
 */
package app.thread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NamedThreadFactoryTest {

    @Test
    public void everyThreadGetsTheNameAndRunsTheTask() throws Exception {
        AtomicBoolean ran = new AtomicBoolean();
        Thread thread = new NamedThreadFactory("uploader").newThread(() -> ran.set(true));
        assertEquals("uploader", thread.getName());
        thread.start();
        // Waits at most five seconds, so a thread that never ends fails the assertion instead of
        // hanging the test.
        thread.join(5000);
        assertTrue(ran.get());
    }
}
