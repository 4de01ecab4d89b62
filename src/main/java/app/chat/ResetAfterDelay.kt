/*
 * After two seconds, clears the pending flag, but only when the enabled value is nonzero; zero
 * leaves it untouched.
 */
package app.chat

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

class ResetAfterDelay(private val enabledState: MutableState<Number>, private val pendingState: MutableState<Boolean>) {
    suspend fun run() {
        if (this.enabledState.value.toInt() != 0) {
            delay(2000L)
            this.pendingState.value = false
        }
    }
}
