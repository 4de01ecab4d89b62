/*
 * Writes the current wall-clock time into a Compose state roughly once a second until the
 * coroutine is cancelled, and does nothing when no promotion gate is given.
 */
package app.chat

import androidx.compose.runtime.MutableState
import app.model.AvailableModelPromotion
import kotlinx.coroutines.delay

private suspend fun tickClock(
    gate: AvailableModelPromotion?,
    clockState: MutableState<Long?>,
) {
    if (gate == null) return
    while (true) {
        val now = System.currentTimeMillis()
        // If now ends in 900 ms, the wait is 100 ms, which is raised to 250 ms, so ticks are at
        // least 250 ms apart.
        clockState.value = now
        // Wake up close to the next whole second.
        delay((1_000L - (now % 1_000L)).coerceIn(250L, 1_000L))
    }
}
