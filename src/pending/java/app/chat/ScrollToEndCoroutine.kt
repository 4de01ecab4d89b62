package app.chat

import kotlinx.coroutines.delay

suspend fun scrollToEnd(listState: j0.y0_2) {
    // Waits about one 60 Hz frame so items added just before are counted.
    delay(16L)
    val count = listState.d.f()
    n0.b1_2.i(listState, count - listState.a.f())
}
