/*
 * Waits 120 ms, then sets the held int state to 4; cancellation during the wait skips the write.
 */
package app.auth2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import androidx.compose.runtime.MutableIntState

class DelayedCallCoroutine(val state: MutableIntState) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(120L)
        state.intValue = 4
    }
}
