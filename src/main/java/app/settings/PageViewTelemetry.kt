/*
 * trackPageView creates an id on its first call, then logs and sends a page view carrying the
 * current sourcePage and entryId. Later calls return the stored id without sending again.
 */
package app.settings

import app.telemetry.AnalyticsTracker
import app.diagnostics.AppLogger
import app.telemetry.EventTracker
import java.util.UUID

internal class PageViewTelemetry {

    /**
     * Setting this back to null makes the next trackPageView send a new event.
     */
    var pageViewId: String? = null

    var sourcePage: String? = null

    var entryId: String? = null
    fun trackPageView(telemetry: EventTracker): String {
        pageViewId?.let { return it }
        val id = UUID.randomUUID().toString()
        pageViewId = id
        AppLogger.logApp("mobile_page_view page=minus_one source=$sourcePage entry=$entryId")
        AnalyticsTracker.trackEvent(
            telemetry, "mobile_page_view", null, mapOf(
                "page_id" to "minus_one",
                "page_view_id" to id,
                "source_page" to sourcePage,
                "entry_id" to entryId,
            ))
        return id
    }
}
