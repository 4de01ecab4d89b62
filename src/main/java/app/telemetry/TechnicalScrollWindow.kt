/*
 * Holds the frame counts for one scroll window of a page opening, measured with
 * choreographer_vsync_interval by default.
 */
package app.telemetry

data class TechnicalScrollWindow(
    val pageOpenId: String,
    val pageName: String,
    val startMs: Long,
    val endMs: Long,
    val refreshRateHz: Double,
    val measurementMethod: String = "choreographer_vsync_interval",
    val frameCount: Long,
    val jankFrameCount: Long,
    val frozenFrameCount: Long,
    val activeDurationMs: Long
)
