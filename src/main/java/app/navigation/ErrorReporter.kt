package app.navigation

import app.diagnostics.AppLogger

/**
 * Takes the failures that navigation's page tracking catches, so that a telemetry error is
 * logged instead of thrown into navigation code.
 */
object ErrorReporter {
    fun e(error: Throwable) {
        AppLogger.warn("Alnevio.Nav", "page tracking failed", error)
    }
}
