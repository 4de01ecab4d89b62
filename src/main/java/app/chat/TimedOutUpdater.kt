/*
 * Waits until a point in time, then marks the banner task as timed out if it is still in progress.
 */
package app.chat

import kotlinx.coroutines.delay

class TimedOutUpdater(private val timeoutMillis: Long, private val holder: BootBanner) {
        suspend fun run() {
                val now = holder.clock()
                // timeoutMillis is read on holder.clock()'s scale: at 5000 with a clock of 3000 it
                // waits 2000 ms, and once past it, it does not wait.
                val wait = timeoutMillis - now
                delay(if (wait < 0L) 0L else wait)
                // State is read again after the delay, so a task that finished meanwhile is left
                // untouched.
                val state = holder.currentState()
                if (state.status == TaskStatus.IN_PROGRESS) {
                        holder.uiState.value = state.copy(
                            status = TaskStatus.TIMED_OUT,
                            errorMessage = holder.resolveString(2131886629)
                        )
                }
        }
}
