package constraints.controllers

import android.os.Build
import b1.b_2
import d1.h_2
import e1.v_2
import z0.j_2

class NetworkConnectedController(tracker: h_2<b_2>): ConstraintController<b_2>(tracker) {
    override fun hasConstraint(workSpec: v_2): Boolean {
        return workSpec.j.d() == j_2.CONNECTED
    }

    override fun isConstrained(value: b_2): Boolean {
        // From API 26 a second flag must also hold; below that only a() is checked.
        return if (Build.VERSION.SDK_INT >= 26) !value.a() || !value.d() else !value.a()
    }


}
