/*
 * Realtime event announcing a lifecycle status string. Equality, hash and text depend on that
 * status alone, so two events with the same status are equal.
 */
package app.realtime

class LifecycleChanged(
    val status: String,
) : RealtimeEvent {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LifecycleChanged) return false
        if (status != other.status) return false
        return true
    }

    override fun hashCode(): Int {
        return status.hashCode()
    }

    override fun toString(): String {
        return "LifecycleChanged(status=$status)"
    }
}
