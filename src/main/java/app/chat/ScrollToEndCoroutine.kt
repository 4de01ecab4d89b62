/*
 * Waits 16 ms, then scrolls by maxValue minus the current value, e.g. 900 - 300 = 600.
 */
package app.chat

import kotlinx.coroutines.delay
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.gestures.scrollBy

suspend fun scrollToEnd(listState: ScrollState) {
    delay(16L)
    val count = listState.maxValue
    listState.scrollBy((count - listState.value).toFloat())
}
