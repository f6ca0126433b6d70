/*
 * Matches work that requires a battery that is not low. A tracker value of false leaves the
 * constraint unmet: false makes isConstrained true.
 */
package constraints.controllers

import androidx.work.impl.constraints.trackers.BatteryNotLowTracker
import androidx.work.impl.model.WorkSpec

class BatteryNotLowController(tracker: BatteryNotLowTracker): ConstraintController<Boolean>(tracker) {
    override fun hasConstraint(workSpec: WorkSpec): Boolean {
        return workSpec.constraints.requiresBatteryNotLow()
    }

    override fun isConstrained(value: Boolean): Boolean {
        return !value
    }

}
