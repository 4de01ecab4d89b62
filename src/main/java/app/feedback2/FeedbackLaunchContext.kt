/*
 * Describes where the feedback screen was opened from, with optional session and screenshot
 * details.
 */
package app.feedback2

data class FeedbackLaunchContext(
    val source: String = "settings",
    val sessionId: String? = null,
    val environmentType: String? = null,
    val screenshotEventId: Long? = null,
    val screenshotDetectedAtMs: Long? = null,
)
