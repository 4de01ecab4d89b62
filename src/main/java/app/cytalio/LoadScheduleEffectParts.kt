package app.cytalio

import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import com.alnevio.mobile.features.qbot.QbotPage

// What the LoadScheduleEffect (a schedule's load after the conversation's newest
// page) calls, written (no file holds it); guesses from its calls and comments.

/** The runner of a schedule's load: the schedule view model (its list, its load and the load's end). */
internal typealias CommandRunner = QbotScheduleViewModel

/** The log a schedule load reports to. */
internal typealias CoreLogger = AppLogger

/** The schedule items of a refreshed page applied to the view model's schedule ([QbotScheduleViewModel.onListUpdated]). */
internal fun CommandRunner.applySchedules(page: QbotPage) = onListUpdated(ArrayList(page.data))

/** The key a schedule load is gated on: the bot account the settings work for. */
internal val QbotSettingsRepository.refreshKey: Any get() = session

/** Runs a load once per key: a block whose key equals the last one run is skipped. */
internal class RefreshGate {
    private var lastKey: Any? = null

    suspend fun run(key: Any?, block: suspend () -> Unit) {
        if (key != null && key === lastKey) return
        lastKey = key
        block()
    }
}

/** Loads schedule [scheduleId] into the view model, logged. */
internal fun CommandRunner.loadSchedules(logger: CoreLogger, repository: QbotSettingsRepository, scheduleId: String) {
    logger.log(LogLevel.INFO, "Alnevio.State", "qbot_schedule event=effect_load", null)
    loadSchedule(scheduleId, false)
}

/** A logged span of work: its start and end are logged, and its result given back. */
internal object LogSessions {
    suspend fun <T> withSession(logger: CoreLogger, block: suspend () -> T): T {
        logger.log(LogLevel.INFO, "Alnevio.State", "qbot_schedule event=session_started", null)
        try {
            return block()
        } finally {
            logger.log(LogLevel.INFO, "Alnevio.State", "qbot_schedule event=session_ended", null)
        }
    }
}

/** The schedule loads' logged spans. */
internal val CommandRunner.sessions: LogSessions get() = LogSessions

/** Ends the effect's load: [onLoaded] runs while the view model still shows [scheduleId]. */
internal fun CommandRunner.finishLoading(repository: QbotSettingsRepository, logger: CoreLogger, scheduleId: String, onLoaded: () -> Unit) {
    if (uiState.value.id == scheduleId) onLoaded()
}
