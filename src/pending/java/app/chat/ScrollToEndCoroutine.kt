package app.chat

import kotlinx.coroutines.delay
import androidx.compose.foundation.ScrollState

suspend fun scrollToEnd(listState: ScrollState) {
    // Waits about one 60 Hz frame so items added just before are counted.
    delay(16L)
    val count = listState.d.f()
    n0.b1_2.i(listState, count - listState.a.f())
}
