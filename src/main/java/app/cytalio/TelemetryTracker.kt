/*
 * Sends telemetry events for one page visit, adding shared fields: a fresh event id, user id,
 * time, platform, app version, page and visit ids. track drops an event, logging instead of
 * throwing, when no non-blank user is signed in or the session snapshot fails the filter.
 * trackOnce dedupes by name and object id in a bounded insertion-ordered set. trackPage uses the
 * object id "page".
 */
package app.cytalio

import app.auth3.CacheGenerationKey
import app.auth3.SignedIn
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.message.cache.AppContext
import app.startup2.TextUtils2
import java.util.UUID

internal class TelemetryTracker(
    private val host: TelemetryHost,
    private val pageId: String,
    private val botId: String?,
    internal val entrySource: String?,
    private val filter: CacheGenerationKey?
) {
    // Identifies this tracker's visit in every event it sends.
    private val visitId = TextUtils2.randomUuid("visit_id")
    private val recorded = LinkedHashSet<String>()

    fun track(name: String, attributes: Map<String, Any?>) {
        try {
            val signedInState = host.session.sessionStateView.value as? SignedIn
            val userId = signedInState?.session?.user?.id
            val generation = host.session.sessionSnapshot
            // A null filter makes the check false, so such a tracker sends nothing.
            if (userId == null || userId.isBlank() || generation == null || filter?.matches(generation) != true) return
            // Only the added fields are null-filtered, and they override caller attributes with
            // the same key.
            host.telemetry.track(
                name,
                attributes +
                    mapOf(
                        "event_id" to UUID.randomUUID().toString(),
                        "user_id" to userId,
                        "event_time" to System.currentTimeMillis(),
                        "client_platform" to "android",
                        "app_version" to AppContext.current.versionName,
                        "page_id" to pageId,
                        "visit_id" to visitId,
                        "bot_id" to botId,
                        "entry_source" to entrySource
                    ).filterValues { it != null }
            )
        } catch (_: Exception) {
            AppLogger.log(LogLevel.INFO, "Alnevio.State", "qbot_telemetry stage=dropped")
        }
    }

    fun trackOnce(name: String, objectId: String, attributes: Map<String, Any?>) {
        // The key is stored before track runs, so an event that track drops is not retried.
        if (!recorded.add("$name:$objectId")) return
        // Keep at most 256 keys by evicting the oldest one.
        if (recorded.size > 256) {
            // Iteration follows insertion order, so adding the 257th key evicts the first.
            recorded.iterator().run {
                next()
                remove()
            }
        }
        track(name, attributes)
    }

    fun trackPage(name: String, attributes: Map<String, Any?> = emptyMap()) {
        trackOnce(name, "page", attributes)
    }

    fun wasRecorded(name: String, objectId: String): Boolean = "$name:$objectId" in recorded
}
