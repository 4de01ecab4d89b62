/*
 * Runs an endless suspend loop that refreshes a Compose state holding the current instant,
 * stopping only when its coroutine is cancelled.
 */
package app.chat.ui

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay
import java.time.Instant
import java.time.ZoneId

// Updates [now] shortly after every local midnight.
internal class MidnightTicker(
    private val now: MutableState<Instant>,
) {
    suspend fun run() {
        val zoneId = ZoneId.systemDefault()
        while (true) {
            val currentInstant = Instant.now()
            val currentDate = currentInstant.atZone(zoneId).toLocalDate()
            val nextMidnight = currentDate.plusDays(1)
                .atStartOfDay(zoneId)
                .toInstant()
            // One extra second lands the update past midnight: at 23:59:30 this waits 31,000 ms,
            // and the clamp keeps each wait between 1 s and 24 h.
            val delayMillis = nextMidnight.toEpochMilli() - currentInstant.toEpochMilli() + 1000L
            val clampedDelayMillis = delayMillis.coerceIn(1000L, 86_400_000L)
            delay(clampedDelayMillis)
            now.value = Instant.now()
        }
    }
}
