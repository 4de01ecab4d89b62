/*
 * Serves as a two-argument crash callback whose behaviour depends on kind. Kind 0 sends silent
 * crash feedback only when the diagnostic log store is enabled, and blocks the caller on
 * Dispatchers.IO until that work ends. Any other kind does nothing. Failures are logged under
 * CRASH, not rethrown, and every call returns Unit.
 */
package app.diagnostics

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

class CrashReportCallback internal constructor(internal val owner: ConfigHolder, val kind: Int) : (Any?, Any?) -> Any? {
    override fun invoke(threadName: Any?, error: Any?): Any? {
        // Arguments must be a String and a Throwable, or these casts throw.
        threadName as String
        error as Throwable
        when (kind) {
            0 -> {
                val diagnosticsManager = owner.crashFeedbackReporter
                if (diagnosticsManager.diagnosticLogStore.enabled.get()) {
                    runCatching {
                        runBlocking(Dispatchers.IO, ConnectionContinuation(diagnosticsManager, threadName, error, null))
                    }.getOrElse { exception ->
                        diagnosticsManager.diagnosticLogger.log(LogCategory.CRASH, "silent_feedback_failed stage={} error_type={} crash_error_type={}", "timeout_or_unexpected", exception.javaClass.simpleName, error.javaClass.simpleName)
                        false
                    }
                }
                return Unit
            }
            else -> {
                return Unit
            }
        }
    }
}
