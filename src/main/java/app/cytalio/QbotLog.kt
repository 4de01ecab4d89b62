package app.cytalio

import app.diagnostics.AppLogger
import app.diagnostics.LogLevel

/** The qbot list's log lines: events at info level, state changes in the state category. */
object QbotLog {
    @JvmStatic
    fun i(message: String) = AppLogger.log(LogLevel.INFO, "Alnevio.Qbot", message, null)

    @JvmStatic
    fun state(message: String) = AppLogger.log(LogLevel.INFO, "Alnevio.State", message, null)
}
