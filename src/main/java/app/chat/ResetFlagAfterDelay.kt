/*
 * Clears a true flag after suspending for 1.2 seconds; a false flag returns at once.
 */
package app.chat

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

class ResetFlagAfterDelay(
    private val flag : MutableState<Boolean>
) {
    suspend operator fun invoke() {
        if (flag.value) {
            // If the coroutine is cancelled during the delay, delay throws and the flag stays
            // true.
            delay(1200L)
            flag.value=false
        }
    }
}
