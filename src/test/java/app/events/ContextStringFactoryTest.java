/*
 * Checks under Robolectric that the supplier ContextStringFactory.create builds from a context
 * supplier yields that context's package name.
 */
package app.events;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ContextStringFactoryTest {

    @Test
    public void givesThePackageNameOfTheProvidedContext() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(context.getPackageName(), ContextStringFactory.create(() -> context).get());
    }
}
