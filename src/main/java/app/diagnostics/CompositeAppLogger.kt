package app.diagnostics

/**
 * Hands each message to every logger in order; a logger that throws is skipped, so one failing
 * logger does not keep the message from the others.
 */
class CompositeAppLogger(private val loggers: Array<out Logger2>) : Logger2 {
    override fun logDebug(tag: String, message: String, throwable: Throwable?) =
        loggers.forEach { runCatching { it.logDebug(tag, message, throwable) } }

    override fun logError(tag: String, message: String, throwable: Throwable?) =
        loggers.forEach { runCatching { it.logError(tag, message, throwable) } }

    override fun logInfo(tag: String, message: String, throwable: Throwable?) =
        loggers.forEach { runCatching { it.logInfo(tag, message, throwable) } }

    override fun logWarn(tag: String, message: String, throwable: Throwable?) =
        loggers.forEach { runCatching { it.logWarn(tag, message, throwable) } }
}
