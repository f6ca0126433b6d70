package constraints.controllers

import d1.c_2
import e1.v_2

class BatteryNotLowController(tracker: c_2): ConstraintController<Boolean>(tracker) {
    override fun hasConstraint(workSpec: v_2): Boolean {
        return workSpec.j.f()
    }

    override fun isConstrained(value: Boolean): Boolean {
        // A false tracked value blocks the matching specs, and true lets them run.
        return !value
    }

}
