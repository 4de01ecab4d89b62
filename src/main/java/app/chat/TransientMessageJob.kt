/*
 * Stores the message and sets visibleState to false; only when autoHide is true does it set
 * visibleState to true after 250 ms.
 */
package app.chat

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

suspend inline fun TransientMessageJob(
    message: String,
    autoHide: Boolean,
    messageState: MutableState<String>,
    visibleState: MutableState<Boolean>
) {
    messageState.value = message
    visibleState.value = false
    if (!autoHide) {
        return
    }
    delay(250)
    visibleState.value = true
}
