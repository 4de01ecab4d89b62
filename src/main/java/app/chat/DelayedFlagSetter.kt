/*
 * When enabled, waits 320 ms and then sets the flag true; otherwise the flag is left unchanged.
 */
package app.chat

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

suspend fun DelayedFlagSetter(enabled: Boolean, visibleState: MutableState<Boolean>) {
    if (enabled) {
        delay(320L)
        visibleState.value = true
    }
}
