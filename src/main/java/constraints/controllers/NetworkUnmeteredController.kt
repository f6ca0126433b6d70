package constraints.controllers

import android.os.Build
import b1.b_2
import d1.h_2
import e1.v_2
import z0.j_2

class NetworkUnmeteredController(tracker: h_2<b_2>): ConstraintController<b_2>(tracker) {
    override fun hasConstraint(workSpec: v_2): Boolean {
        val type = workSpec.j.d()
        // TEMPORARILY_UNMETERED specs match only on API 30 and above.
        return type == j_2.UNMETERED || (Build.VERSION.SDK_INT >= 30 && type == j_2.TEMPORARILY_UNMETERED)
    }

    override fun isConstrained(value: b_2): Boolean {
        // Unlike NetworkConnectedController, this check is the same on every API level.
        return !value.a() || value.b()
    }
}
