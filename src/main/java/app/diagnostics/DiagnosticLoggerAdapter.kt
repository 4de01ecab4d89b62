package app.diagnostics

/**
 * Writes the app logger's messages into the diagnostic log as well (the graph's key 157; the
 * diagnostics startup task adds it beside the default logger), each at its own level.
 */
internal class DiagnosticLoggerAdapter(private val diagnosticLogger: DiagnosticLogger) : Logger2 {
    override fun logDebug(tag: String, message: String, throwable: Throwable?) =
        diagnosticLogger.logTagged(LogLevel.DEBUG, tag, message, throwable)

    override fun logError(tag: String, message: String, throwable: Throwable?) =
        diagnosticLogger.logTagged(LogLevel.ERROR, tag, message, throwable)

    override fun logInfo(tag: String, message: String, throwable: Throwable?) =
        diagnosticLogger.logTagged(LogLevel.INFO, tag, message, throwable)

    override fun logWarn(tag: String, message: String, throwable: Throwable?) =
        diagnosticLogger.logTagged(LogLevel.WARN, tag, message, throwable)
}
