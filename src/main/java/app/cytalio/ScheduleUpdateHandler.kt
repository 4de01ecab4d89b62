package app.cytalio

import com.alnevio.mobile.features.qbot.QbotSchedule

/**
 * Sends one schedule change for a bot ([account]) and gives the schedule as the server now has it
 * (ScheduleChangeJob runs it through QbotScheduleLoader, within its 30 s limit).
 */
fun interface ScheduleUpdateHandler {
    suspend fun saveSchedule(account: Account, schedule: QbotSchedule): QbotSchedule
}

/** The handler under the name QbotScheduleLoader holds it by. */
typealias QbotSetupCoordinator = ScheduleUpdateHandler

/** The bot a schedule change is sent for, under the name QbotScheduleLoader holds it by. */
typealias ManagedSession = Account
