/*
 * After a 250 ms pause, advances the counter by one and clears the pending value. This happens
 * only while the flag is set and the counter still equals that pending value.
 */
package app.chat

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay
import java.util.concurrent.atomic.AtomicBoolean

class StaleStateReset(
    private val active: AtomicBoolean,
    private val pendingState: MutableState<Int?>,
    private val counter: MutableIntState
) {

    suspend fun reset() {
        val edgeInset = app.ui.Options.edgeInset
        val value = this.pendingState.value
        // With nothing pending there is nothing to reset, so no delay runs.
        if (value == null) {
            return
        }
        val expected = value
        delay(250L)
        if (this.active.get()) {
            val currentEdgeInset = app.ui.Options.edgeInset
            // Advance only if the counter was not changed during the delay.
            if (this.counter.intValue == expected) {
                // A pending value of 3 with the counter still at 3 makes the counter 4 and clears
                // the pending value.
                this.counter.intValue = expected + 1
                this.pendingState.value = null
            }
        }
    }
}
