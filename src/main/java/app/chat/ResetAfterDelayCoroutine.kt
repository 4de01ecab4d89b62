/*
 * Waits up to 100 ms for the job, runs the action held in the first state, then clears the second
 * state after another 100 ms.
 */
package app.chat

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeoutOrNull

class ResetAfterDelayCoroutine(
    private val job: Job,
    private val stateHolder1: MutableState<() -> Unit>,
    private val stateHolder2: MutableState<Unit?>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Wait at most 100 ms before running the stored action
        withTimeoutOrNull(100L) { job.join() }
        // The action runs whether the job finished or the wait ran out, since withTimeoutOrNull
        // returns null instead of throwing.
        stateHolder1.value.invoke()
        delay(100L)
        stateHolder2.value = null
    }
}
