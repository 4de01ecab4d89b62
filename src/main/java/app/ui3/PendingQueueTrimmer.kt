package app.ui3

import app.events.PendingEvent
import app.notification.PendingEventQueue
import kotlinx.coroutines.CoroutineScope

/**
 * Unless [enabled] is true, filters the queued events and, when the current event
 * is pending, moves the next queued one into the state.
 */
fun pendingQueueTrimmer(
    enabled: Boolean?,
    stateHolder: PendingEventQueue,
): suspend CoroutineScope.() -> Unit = {
    if (enabled != true) {
        val holder = stateHolder
        // The filter and the poll run under holder.lock, so the queue and the state change as one
        // step.
        synchronized(holder.lock) {
            holder.pendingEvents.removeAll(QueueFilter(18))
            // A null state stays as it is. Only a state whose pending is set takes the next queued
            // event.
            val value = holder.state.value as PendingEvent?
            if (value?.pending != null) {
                holder.state.post(holder.pendingEvents.pollFirst())
            }
        }
    }
}
