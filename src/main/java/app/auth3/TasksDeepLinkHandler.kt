/*
 * Routes task deep links to the notification target handler. For session-detail targets on the
 * configured scheme with host tasks, it also records a usage event. The target comes from the
 * parser, and the URI is parsed again on its own to read the scheme, host and query.
 */
package app.auth3

import app.chat.NotificationUsageEnqueuer
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.navigation.RouteHandler
import app.cytalio.SchemeProvider
import app.telemetry.EventTracker
import java.net.URI
import java.util.Locale

class TasksDeepLinkHandler(
    private val router: NotificationTargetHandler,
    telemetry: EventTracker,
    private val enqueuer: NotificationUsageEnqueuer,
) : RouteHandler {
    private val parseTarget: (String) -> Selectable? = LambdaDispatcher(6) as (String) -> Selectable?
    private val schemeProvider: () -> String = SchemeProvider(14)

    override fun handle(uri: String): String? {
        val target = parseTarget(uri)
        if (target == null || target.isAvailable()) return null
        router(target)
        if (target is SessionDetail) {
            val parsedUri = runCatching { URI(uri.trim()) }.getOrNull()
            val scheme = parsedUri?.scheme?.lowercase(Locale.US)
            if (parsedUri != null && scheme != null) {
                // Falls back to the lowercased authority when URI yields no host, as happens with
                // registry-based authorities.
                val host = parsedUri.host?.lowercase(Locale.US)
                    ?: parsedUri.authority?.lowercase(Locale.US)
                if (
                    scheme == schemeProvider().lowercase(Locale.US) &&
                    host == "tasks"
                ) {
                    val rawQuery = runCatching { URI(uri.trim()).rawQuery }.getOrNull()
                    // Only an exact source=live_activity query pair counts:
                    // ?a=1&source=live_activity matches, but source=live_activity2 or a
                    // percent-encoded form does not.
                    val fromLiveActivity = rawQuery != null &&
                        rawQuery.split('&').contains("source=live_activity")
                    // A failing enqueue is only logged, so routing still returns tasks.
                    try {
                        enqueuer(
                            if (fromLiveActivity) {
                                "live_activity_task_opened"
                            } else {
                                "push_tapped"
                            },
                            target.sessionId,
                        )
                    } catch (_: Exception) {
                        AppLogger.log(LogLevel.INFO, "Alnevio.State", "notification_usage_enqueue_failed")
                    }
                }
            }
        }
        return "tasks"
    }
}
