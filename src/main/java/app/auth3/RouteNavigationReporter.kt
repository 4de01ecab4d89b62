/*
 * Sends one analytics event for each navigation attempt, named by whether the RouteResult
 * succeeded, with the target and the result code's enum name as properties.
 */
package app.auth3

import app.telemetry.EventTracker
import app.navigation.RouteResult

class RouteNavigationReporter(
    private val analytics: EventTracker
) {
    fun reportNavigation(target: String, result: RouteResult) {
        val eventName = if (result.isSuccess) "route_navigated" else "route_blocked"
        analytics.track(
            eventName,
            mapOf(
                "target" to target,
                "code" to result.code.name
            )
        )
    }
}
