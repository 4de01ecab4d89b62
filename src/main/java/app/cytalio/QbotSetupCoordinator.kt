package app.cytalio

import com.alnevio.mobile.features.qbot.QbotSchedule

/**
 * Sends one schedule change for a bot ([account]) and gives the schedule as the server now has it
 * (ScheduleChangeJob runs it through QbotScheduleLoader, within its 30 s limit); the
 * ScheduleUpdateHandler is the one that sends it (this interface stood under that name).
 */
fun interface QbotSetupCoordinator {
    suspend fun saveSchedule(account: Account, schedule: QbotSchedule): QbotSchedule
}

/** The bot a schedule change is sent for, under the name QbotScheduleLoader holds it by. */
typealias ManagedSession = Account

/** Pauses the bot's schedule [id] (resumes it when [enabled]) at the version [expectedNextRunAt] (ScheduleUpdateHandler). */
internal suspend fun Marker.setSchedulePaused(id: String, expectedNextRunAt: String, enabled: Boolean): QbotSchedule =
    (this as QbotRepository).setPaused(id, expectedNextRunAt, enabled)
