package app.timing

import java.util.concurrent.atomic.AtomicBoolean

/**
 * A pending popup's delivery window: [deadline] is on the elapsedRealtime clock, and [flag] is set
 * once the popup's URL has been dispatched or the popup cancelled, so it is handled at most once.
 */
class UmidStateTracker(@JvmField val deadline: Long) {
    @JvmField
    val flag = AtomicBoolean(false)
}
