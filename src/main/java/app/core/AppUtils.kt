package app.core

import androidx.compose.ui.graphics.vector.ImageVector
import app.chat.ui.formatMessageTimestamp
import app.telemetry.EventTracker
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeParseException
import java.util.Locale

/**
 * Small top-level helpers that R8 merged into one class; its members are unrelated to each other.
 * Only the members whose job the callers show are here.
 */
object AppUtils {
    /** The outlined "highlight off" icon, built on first use by HighlightOffIconComposable and reused after. */
    @JvmField
    var cachedConfig: ImageVector? = null

    /** Sends one named analytics event with its properties to the tracker. */
    @JvmStatic
    fun sendAnalyticsEvent(tracker: EventTracker, event: String, properties: Map<String, Any?>) {
        tracker.track(event, properties)
    }

    /** The ids with surrounding whitespace trimmed and blank ones dropped; null when none is left. */
    @JvmStatic
    fun trimNonEmpty(ids: List<String>): List<String>? =
        ids.map(String::trim).filter(String::isNotEmpty).ifEmpty { null }

    /**
     * An ISO-8601 instant as the message timestamps show it: "HH:mm" today, "[yesterdayLabel] HH:mm"
     * yesterday, else "[datePattern] HH:mm"; null when [timestamp] does not parse.
     */
    @JvmStatic
    fun formatRelativeTime(
        timestamp: String,
        locale: Locale,
        now: Instant,
        zone: ZoneId,
        datePattern: String,
        yesterdayLabel: String,
    ): String? {
        val at = try {
            Instant.parse(timestamp)
        } catch (cause: DateTimeParseException) {
            return null
        }
        return formatMessageTimestamp(at, now, zone, locale, yesterdayLabel, datePattern)
    }

    /**
     * The threads a session list shows under the account's active desktop source
     * [activeDesktopEnvironmentType] (ALNEVIO or IDE), by the rule the environment catalog applies to
     * environments (filterVisibleEnvironments): sessions of the other desktop environment are hidden;
     * editor agents, the environments that are not local and sessions of no known environment stay.
     * The order is kept.
     */
    @JvmStatic
    fun filterThreadsForEnvironment(
        threads: List<app.model.ConversationThread>,
        activeDesktopEnvironmentType: app.model.EnvironmentType,
    ): ArrayList<app.model.ConversationThread> =
        threads.filterTo(ArrayList()) { thread ->
            val type = thread.environmentType
            type == null || type == app.model.EnvironmentType.EDITOR_AGENT || !type.isLocal || type == activeDesktopEnvironmentType
        }
}
