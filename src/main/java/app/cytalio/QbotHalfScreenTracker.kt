package app.cytalio

import app.ui3.HalfScreenExposureLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

internal class QbotHalfScreenTracker(
    private val visit: TelemetryTracker,
    private val taskId: String?,
    internal val presentationType: String,
) {
    private var dismissed: Boolean = false

    /** The telemetry sink, read by HalfScreenExposureLogger (a Java field access). */
    @JvmField
    internal val tracker: TelemetryTracker = visit

    /**
     * Called whenever the sheet's at-rest state changes: while it rests half-screen, the close and
     * expand controls are reported as exposed (trackOnce, so each at most once per task).
     */
    suspend fun update(halfScreen: Boolean) {
        @Suppress("UNCHECKED_CAST")
        val logExposure = HalfScreenExposureLogger(halfScreen, this, null) as suspend CoroutineScope.() -> Unit
        coroutineScope(logExposure)
    }

    /**
     * After a close_button or backdrop control, no further actions are tracked, and that dismissal
     * itself is tracked once.
     */
    fun trackControl(controlType: String) {
        if (dismissed) return
        if (controlType == "close_button" || controlType == "backdrop") dismissed = true
        visit.track(
            "qbot_half_screen_action",
            buildParams(controlType),
        )
    }

    /** The name the sheet's event handlers (app.ui3.UiEventHandler) report a control under. */
    fun track(controlType: String) = trackControl(controlType)

    /**
     * A null taskId drops the task_id key instead of sending an empty value.
     */
    fun buildParams(controlType: String?): Map<String, String> = mapOf(
        "task_id" to taskId,
        "presentation_type" to presentationType,
        "control_type" to controlType,
    ).filterValues { it != null } as Map<String, String>
}
