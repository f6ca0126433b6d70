/*
 * Matches work whose required network type is exactly CONNECTED and holds it back while the
 * network state does not qualify.
 */
package constraints.controllers

import android.os.Build
import androidx.work.NetworkType
import androidx.work.impl.constraints.NetworkState
import androidx.work.impl.constraints.trackers.ConstraintTracker
import androidx.work.impl.model.WorkSpec

class NetworkConnectedController(tracker: ConstraintTracker<NetworkState>): ConstraintController<NetworkState>(tracker) {
    override fun hasConstraint(workSpec: WorkSpec): Boolean {
        return workSpec.constraints.requiredNetworkType == NetworkType.CONNECTED
    }

    /**
     * Example: a connected but unvalidated network blocks work on API 26 and later, but not on API
     * 25.
     */
    override fun isConstrained(value: NetworkState): Boolean {
        // From API 26 a second flag must also hold; below that only isConnected is checked.
        return if (Build.VERSION.SDK_INT >= 26) !value.isConnected || !value.isValidated else !value.isConnected
    }


}
