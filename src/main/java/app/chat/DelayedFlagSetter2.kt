package app.chat

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

/**
 * After a 20 second wait, raises [resultFlag] if [flag] is still set.
 */
internal class DelayedFlagSetter2(
    val flag: MutableState<Boolean>,
    val resultFlag: MutableState<Boolean>,
) {
    suspend fun invoke() {
        // Waits 20000 ms; the flag is read only after the wait, so a clear in the meantime
        // prevents the raise.
        delay(20000L)
        if (flag.value) {
            resultFlag.value = true
        }
    }
}
