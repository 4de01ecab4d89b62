package app.chat.ui

import android.text.format.DateFormat
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.diagnostics.localizedString
import app.ui.getThemeLocals
import app.time.rememberCurrentInstant
import java.time.Duration
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale

/** Segments closer than this to a later shown timestamp share it. */
private val GROUP_WINDOW = Duration.ofHours(1)

/**
 * Message frame: an optional timestamp line above the message content, in a full-width
 * column. It draws no border.
 */
@Composable
internal fun MessageFrame(
    timestamp: String?,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
) {
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        if (timestamp != null) {
            MessageTimestamp(timestamp)
        }
        content()
    }
}

@Composable
private fun MessageTimestamp(text: String) {
    Text(
        text = text,
        modifier = Modifier.fillMaxWidth().testTag("message.userTimestamp"),
        color = getThemeLocals().textPrimary.copy(alpha = 0.72f),
        fontSize = 14.sp,
        textAlign = TextAlign.Center,
        maxLines = 1,
    )
}

/** "HH:mm" for today, "<yesterdayLabel> HH:mm" for yesterday, else "<datePattern> HH:mm". */
internal fun formatMessageTimestamp(
    at: Instant,
    now: Instant,
    zone: ZoneId,
    locale: Locale,
    yesterdayLabel: String,
    datePattern: String,
): String {
    val time = at.atZone(zone)
    // Always 24-hour "HH:mm", whatever the locale's 12/24-hour preference.
    val clock = time.format(DateTimeFormatter.ofPattern("HH:mm", locale))
    val today = now.atZone(zone).toLocalDate()
    val date = time.toLocalDate()
    if (date == today) {
        return clock
    }
    // Compares calendar dates in [zone], so 23:50 seen at 00:10 the next day reads as yesterday,
    // not by elapsed hours.
    if (date == today.minusDays(1)) {
        return "$yesterdayLabel $clock"
    }
    return "${time.format(DateTimeFormatter.ofPattern(datePattern, locale))} $clock"
}

@Composable
internal fun rememberTimestampFormatter(): (Instant) -> String =
    timestampFormatter(rememberCurrentInstant(), localizedString(2131887209))

@Composable
internal fun timestampFormatter(now: Instant, yesterdayLabel: String): (Instant) -> String {
    // Falls back to the JVM default when the configuration lists no locale.
    val locale = LocalConfiguration.current.locales[0] ?: Locale.getDefault()
    val datePattern = remember(locale) { DateFormat.getBestDateTimePattern(locale, "MMMd") }
    val zone = ZoneId.systemDefault()
    // Keyed on [now], so today/yesterday labels recompute when the current instant changes.
    return remember(now, yesterdayLabel, locale, datePattern, zone) {
        { at: Instant -> formatMessageTimestamp(at, now, zone, locale, yesterdayLabel, datePattern) }
    }
}

/**
 * Per-segment timestamps for one assistant group. Walking from the newest segment, a segment
 * within [GROUP_WINDOW] before the current anchor takes the label from its later neighbour;
 * [showTail] always keeps the last segment's label.
 */
internal fun <K> selectVisibleTimestamps(
    segments: ArrayList<Pair<K, Instant>>,
    showTail: Boolean,
): Map<K, Instant> {
    if (segments.isEmpty()) return emptyMap()
    val visible = BooleanArray(segments.size)
    var lastSeen: Instant? = null
    var seenIndex = -1
    // Example, times 10:00, 10:20, 10:50, 12:00: 12:00 anchors; 10:50 is 70 min earlier, so it
    // anchors. 10:20 and 10:00 fall within 60 min of 10:50, so each hides its later neighbour.
    // Only 10:00 and 12:00 keep labels.
    for (i in segments.indices.reversed()) {
        val at = segments[i].second
        val gap = lastSeen?.let { Duration.between(at, it) }
        // A negative gap (segments out of time order) starts a new anchor instead of hiding
        // anything.
        if (gap == null || gap.isNegative || gap >= GROUP_WINDOW) {
            lastSeen = at
        } else {
            // Within the window of the anchor: the later neighbour gives up its label.
            if (seenIndex >= 0) visible[seenIndex] = false
        }
        visible[i] = true
        seenIndex = i
    }
    // Restores the last label even if an earlier segment within the window hid it.
    if (showTail && segments.isNotEmpty()) visible[segments.size - 1] = true
    // A key repeated among visible segments keeps the later segment's instant.
    return buildMap {
        segments.forEachIndexed { i, segment ->
            if (visible[i]) put(segment.first, segment.second)
        }
    }
}
