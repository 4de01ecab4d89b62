package app.analytics

import app.diagnostics.AppLogger
import app.diagnostics.LogLevel

/**
 * The app's analytics records as the bot setup calls them (R8 merged this object with unrelated helpers, and no file
 * holds its body): the bot the setup just created is recorded in the app's log.
 */
object AnalyticsTracker {
    fun record(botId: String) {
        AppLogger.log(LogLevel.INFO, "Alnevio.Qbot", "qbot initialization result=created bot=$botId", null)
    }
}
