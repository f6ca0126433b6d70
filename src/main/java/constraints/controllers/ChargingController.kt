package constraints.controllers

import d1.h_2
import e1.v_2

class ChargingController(tracker: h_2<Boolean>): ConstraintController<Boolean>(tracker) {
    override fun hasConstraint(workSpec: v_2): Boolean {
        return workSpec.j.g();
    }

    override fun isConstrained(value: Boolean): Boolean {
        // A false tracked value blocks the matching specs, and true lets them run.
        return !value;
    }
}
