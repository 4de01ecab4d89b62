package app.feedback2

import app.diagnostics.AppLogger
import app.diagnostics.LogLevel

/** A line of the feedback flow's diagnostic trail, written to the app log at info level. */
internal fun AppLogger.diag(tag: String, message: String) = log(LogLevel.INFO, tag, message)
