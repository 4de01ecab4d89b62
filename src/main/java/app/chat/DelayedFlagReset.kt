/*
 * Clears a true flag after 1200 milliseconds; a false flag returns at once without waiting.
 */
package app.chat

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

class DelayedFlagReset(private val flag: MutableState<Boolean>) {
    suspend fun run() {
        if (flag.value) {
            delay(1200)
            flag.value = false
        }
    }
}
