package app.voicegate

import java.util.concurrent.atomic.AtomicBoolean

/**
 * Asks once for the voice runtime's restart prompt: [request] shows it (the first ask wins until it is cleared), and
 * [clear] hides it again. [onVisibleChanged] hears each change.
 */
class ResetGate(private val pending: AtomicBoolean, private val onVisibleChanged: (Boolean) -> Unit) {
    var lastReason: String? = null
        private set

    fun request(reason: String) {
        if (pending.compareAndSet(false, true)) {
            lastReason = reason
            onVisibleChanged(true)
        }
    }

    fun clear() {
        if (pending.compareAndSet(true, false)) {
            lastReason = null
            onVisibleChanged(false)
        }
    }
}
