/*
 * Per-project session count, with a nullable time for the latest session.
 */
package app.model

import java.time.Instant

data class SessionProjectSummary(
    val projectName: String,
    val sessionCount: Int,
    val lastSessionAt: Instant?
)
