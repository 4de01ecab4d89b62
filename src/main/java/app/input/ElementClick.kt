package app.input

import app.telemetry.AnalyticsTracker
import app.telemetry.EventTracker

/** Reports a tap on a page's element (written from its calls: the settings page's entries). */
fun trackElementClick(telemetry: EventTracker, pageId: String, pageViewId: String, element: String, actionType: String) {
    AnalyticsTracker.trackEvent(
        telemetry, "mobile_element_click", null, mapOf(
            "page_id" to pageId,
            "page_view_id" to pageViewId,
            "element_id" to element,
            "action_type" to actionType,
        ))
}
