/*
 * Waits 500 ms, clears the job, then runs the action only when the condition holds.
 */
package app.cytalio

import kotlinx.coroutines.delay

class DelayedStateCheck(private val state: DebouncedTrigger) {
    suspend fun run() { delay(500L); state.job = null; if (state.condition.invoke() as Boolean) { state.pending = false; state.action.invoke() } }
}
