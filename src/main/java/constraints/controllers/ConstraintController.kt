/*
 * Links one device condition to the work that needs it. updateWorkSpecs keeps the work for which
 * hasConstraint holds and keeps the controller registered with the tracker only while that set is
 * nonempty. The tracker then pushes new values into onConstraintChanged. Each update, listener
 * change or new value reports the whole matched list to the listener as met or not met, judged by
 * isConstrained on the latest value.
 */
package constraints.controllers

import androidx.work.impl.constraints.trackers.ConstraintTracker
import androidx.work.impl.model.WorkSpec

abstract class ConstraintController<T>(private val tracker: ConstraintTracker<T>): androidx.work.impl.constraints.ConstraintListener<T> {
    private var latestValue: T? = null
    private val matchingWorkSpecs: MutableList<WorkSpec>
    private val matchingWorkSpecIds: MutableList<String>
    private var listener: ConstraintListener? = null
    abstract fun hasConstraint(workSpec: WorkSpec): Boolean
    abstract fun isConstrained(value: T): Boolean
    fun isWorkSpecConstrained(workSpecId: String): Boolean {
        val value = latestValue
        // Before the tracker has sent any value this returns false, while notifyListener reports
        // that same missing value as not met.
        return value != null && isConstrained(value) && matchingWorkSpecIds.contains(workSpecId)
    }

    fun updateWorkSpecs(workSpecs: Iterable<WorkSpec>) {
        matchingWorkSpecs.clear()
        matchingWorkSpecIds.clear()
        for (workSpec in workSpecs) {
            if (hasConstraint(workSpec)) {
                matchingWorkSpecs.add(workSpec)
            }
        }
        for (workSpec in matchingWorkSpecs) {
            matchingWorkSpecIds.add(workSpec.id)
        }
        // Example: given spec A, which needs the condition, and spec B, which does not, only A and
        // its id are kept and the controller stays registered. With no matches it unregisters.
        if (matchingWorkSpecs.isEmpty()) {
            tracker.removeListener(this)
        } else {
            tracker.addListener(this)
        }
        notifyListener(listener, latestValue)
    }

    fun reset() {
        if (!matchingWorkSpecs.isEmpty()) {
            matchingWorkSpecs.clear()
            tracker.removeListener(this)
        }
    }

    fun setListener(value: ConstraintListener?) {
        // The listener is compared by identity, so passing the current one again sends nothing,
        // while a new listener at once receives the current state.
        if (listener !== value) {
            listener = value
            notifyListener(listener, latestValue)
        }
    }

    override fun onConstraintChanged(newValue: T) {
        latestValue = newValue
        notifyListener(listener, latestValue)
    }

    private fun notifyListener(callback: ConstraintListener?, currentValue: T?) {
        if (!matchingWorkSpecs.isEmpty() && null != callback) {
            if (currentValue == null || isConstrained(currentValue)) {
                callback.onConstraintNotMet(matchingWorkSpecs)
            } else {
                callback.onConstraintMet(matchingWorkSpecs)
            }
        }
    }

    interface ConstraintListener {
        fun onConstraintMet(workSpecs: List<WorkSpec>)
        fun onConstraintNotMet(workSpecs: List<WorkSpec>)
    }

    init {
        matchingWorkSpecs = ArrayList()
        matchingWorkSpecIds = ArrayList()
    }
}
