/*
 * Runs a navigation callback with a fixed value picked by kind, which is a route string, true,
 * false or null. The feedback kind also logs the hidden logo entry first.
 */
package app.auth2

import app.message.cache.AppContext
import app.diagnostics.AppLogger

internal data class NavigationAction(
    val kind: Kind,
    val onNavigate: (Any?) -> Unit,
) : () -> Unit {
    enum class Kind {
        FEEDBACK,
        SET_FALSE,
        SET_TRUE,
        TASKS,
        OVERLAY,
        CLEAR,
        BENEFITS_CENTER,
    }

    override fun invoke() {
        when (kind) {
            Kind.FEEDBACK -> {
                // 隐藏入口：Logo 多击后进入反馈页。
                AppLogger.info("Alnevio.Auth", "Overseas Login UI: hidden entry triggered (logo multi-tap)")
                AppContext.current
                onNavigate("auth/feedback")
            }
            // SET_FALSE and SET_TRUE pass Booleans rather than routes to the same callback.
            Kind.SET_FALSE -> onNavigate(false)
            Kind.SET_TRUE -> onNavigate(true)
            Kind.TASKS -> onNavigate("tasks")
            Kind.OVERLAY -> onNavigate("overlay")
            Kind.CLEAR -> onNavigate(null)
            Kind.BENEFITS_CENTER -> onNavigate("benefits_center")
        }
    }
}
