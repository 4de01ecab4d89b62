/*
 * Acts as a thread's uncaught exception handler that passes each crash to a logger, a recorder, a
 * silent feedback callback, a cleanup step and a fallback reporter, each wrapped in runCatching so
 * one failure does not stop the rest. When shouldSkip gives false, beforeReport runs first, the
 * previous handler runs with its errors swallowed, and then haltAction is invoked; when it gives
 * true, the previous handler runs without that guard.
 */
package app.diagnostics

import app.navigation.DependencyProvider

class CompositeCrashHandler(val shouldSkip: () -> Any?, val beforeReport: () -> Unit, val crashLogger: (String, Throwable) -> Unit, val crashRecorder: (String, Throwable) -> Unit, val silentFeedback: CrashReportCallback, val cleanup: () -> Any?, val fallbackReporter: CrashReportCallback, val previousHandler: Thread.UncaughtExceptionHandler?, val haltAction: DependencyProvider) : Thread.UncaughtExceptionHandler {

    override fun uncaughtException(thread: Thread, error: Throwable) {
        // shouldSkip must return a Boolean, or this cast throws before any reporting runs.
        val skip = shouldSkip.invoke() as Boolean
        if (!skip) {
            beforeReport.invoke()
        }
        runCatching {
            crashLogger.invoke(thread.name, error)
        }
        runCatching {
            crashRecorder.invoke(thread.name, error)
        }
        runCatching {
            silentFeedback.invoke(thread.name, error)
        }
        runCatching {
            cleanup.invoke()
        }
        runCatching {
            fallbackReporter.invoke(thread.name, error)
        }
        val handler = previousHandler
        when (skip) {
            false -> {
                if (handler != null) {
                    runCatching {
                        handler.uncaughtException(thread, error)
                    }
                }
                this.haltAction.invoke()
                // haltAction is not expected to return.
                throw NullPointerException()
            }
            true -> {
                handler?.uncaughtException(thread, error)
            }
        }
    }
}
