package app.chat

import androidx.compose.runtime.MonotonicFrameClock

/** Frame clock for animation tests: hands out frames 16 ms apart at once and counts them. */
class SteppedFrameClock : MonotonicFrameClock {
    var count = 0

    override suspend fun <R> withFrameNanos(onFrame: (Long) -> R): R {
        count++
        return onFrame(count * 16_000_000L)
    }
}
