package app.format

import app.core.AppUtils
import java.time.Instant
import java.time.ZoneId
import java.util.Locale

/**
 * A timestamp's relative label as app.chat's run history calls it, on the timestamp
 * (the built AppUtils.formatRelativeTime); null when it cannot be read.
 */
fun String.formatRelativeTime(locale: Locale, now: Instant, zone: ZoneId, datePattern: String, yesterdayLabel: String): String? =
    AppUtils.formatRelativeTime(this, locale, now, zone, datePattern, yesterdayLabel)
