/*
 * Saves one schedule for a session through the setup coordinator when run is called.
 */
package app.cytalio

import com.alnevio.mobile.features.qbot.QbotSchedule

internal class QbotScheduleLoader(
    private val coordinator: QbotSetupCoordinator,
    private val session: ManagedSession,
    private val schedule: QbotSchedule
) {
    suspend fun run() = coordinator.saveSchedule(session, schedule)
}
