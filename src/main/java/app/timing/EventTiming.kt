package app.timing

import java.time.Instant

/**
 * Where a cached event stands on its session's timeline (SessionEventsCollector, written from that caller; no file
 * holds it): the milliseconds from [origin] to the event's creation that the running total [elapsed] has not covered
 * yet, so adding them moves the total to the event. An event older than the total, or with an unreadable time, adds
 * nothing (guess from the names: the caller only sums them in order).
 */
object EventTiming {
    fun advance(createdAt: String, origin: Long, elapsed: Long): Long {
        val at = runCatching { Instant.parse(createdAt).toEpochMilli() }.getOrNull() ?: return 0L
        return (at - origin - elapsed).coerceAtLeast(0L)
    }
}
