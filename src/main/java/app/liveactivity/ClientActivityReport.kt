/*
 * Carries a client's activity state, last sequence, provider and not-rendered reason together.
 */
package app.liveactivity

data class ClientActivityReport(
    val state: ActivityReportState,
    val lastSequence: Long,
    val provider: NotificationProvider,
    val reason: NotRenderedReason,
)
