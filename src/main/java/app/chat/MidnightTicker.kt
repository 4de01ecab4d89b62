/*
 * Updates currentDate about one second after each local midnight, looping until the coroutine is
 * cancelled.
 */
package app.chat

import androidx.compose.runtime.MutableState
import java.time.Instant
import java.time.ZoneId
import kotlinx.coroutines.delay

internal suspend fun refreshAtMidnight(currentDate: MutableState<Instant>) {
    val zone = ZoneId.systemDefault()
    while (true) {
        val now = Instant.now()
        // At 23:59:30 this waits 31 seconds; the clamp keeps the wait between one second and one
        // day.
        val untilMidnight = now.atZone(zone).toLocalDate().plusDays(1).atStartOfDay(zone).toInstant().toEpochMilli() - now.toEpochMilli() + 1_000
        delay(untilMidnight.coerceIn(1_000, 24L * 60 * 60 * 1_000))
        currentDate.value = Instant.now()
    }
}
