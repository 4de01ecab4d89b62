package app.time

import java.time.Instant

/** A signed URL's expiry (an ISO-8601 instant) in epoch milliseconds, or null when it can't be read. */
fun parseExpiry(value: String?): Long? =
    value?.let { runCatching { Instant.parse(it).toEpochMilli() }.getOrNull() }
