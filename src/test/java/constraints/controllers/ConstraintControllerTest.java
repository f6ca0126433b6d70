/*
 * Checks that BatteryNotLowController, fed by a BatteryNotLowTracker, tells its listener which
 * work specs may run as battery broadcasts arrive. Only the spec that requires a battery that is
 * not low is tracked. isWorkSpecConstrained turns true for that spec once the battery is low and
 * stays false for the spec without the constraint.
 */
package constraints.controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.work.Constraints;
import androidx.work.impl.constraints.trackers.BatteryNotLowTracker;
import androidx.work.impl.model.WorkSpec;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConstraintControllerTest {

    @Test
    public void batteryNotLowSpecsRunOnlyWhileTheBatteryIsOkay() {
        Context context = RuntimeEnvironment.getApplication();
        // Runnable::run makes the task executor run work on the calling thread, so tracker updates
        // need no background thread.
        BatteryNotLowController controller = new BatteryNotLowController(
                new BatteryNotLowTracker(context, new WorkManagerTaskExecutor(Runnable::run)));
        WorkSpec upload = new WorkSpec("upload", "UploadWorker");
        upload.constraints = new Constraints.Builder().setRequiresBatteryNotLow(true).build();
        List<String> told = new ArrayList<>();
        controller.setListener(new ConstraintController.ConstraintListener() {
            @Override
            public void onConstraintMet(List<WorkSpec> workSpecs) {
                told.add("met " + workSpecs.size() + " " + workSpecs.get(0).id);
            }

            @Override
            public void onConstraintNotMet(List<WorkSpec> workSpecs) {
                told.add("not met " + workSpecs.size() + " " + workSpecs.get(0).id);
            }
        });
        // sync has no battery constraint and is not tracked, which is why both reports name only
        // upload with a count of 1.
        controller.updateWorkSpecs(Arrays.asList(upload, new WorkSpec("sync", "SyncWorker")));
        context.sendBroadcast(new Intent(Intent.ACTION_BATTERY_OKAY));
        // Idling the main looper delivers the broadcast to the tracker's receiver before the
        // listener is checked.
        shadowOf(Looper.getMainLooper()).idle();
        // Only the last report is checked, since an earlier one may have come when the specs were
        // first set.
        assertEquals("met 1 upload", told.get(told.size() - 1));
        assertFalse(controller.isWorkSpecConstrained("upload"));

        context.sendBroadcast(new Intent(Intent.ACTION_BATTERY_LOW));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("not met 1 upload", told.get(told.size() - 1));
        assertTrue(controller.isWorkSpecConstrained("upload"));
        assertFalse(controller.isWorkSpecConstrained("sync"));
    }
}
