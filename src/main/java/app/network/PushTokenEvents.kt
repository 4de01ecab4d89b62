package app.network

import app.diagnostics.DiagnosticLogger

/**
 * Writes one push token event ([action]: obtain, refresh, register...) to the diagnostic log with
 * its [result]; only whether a token was present and the failure's class are written, never the
 * token itself.
 */
internal fun logPushTokenEvent(
    logger: DiagnosticLogger,
    action: String,
    token: String?,
    result: String,
    failure: Throwable?,
) = logger.logPushToken(action, token, result, failure?.javaClass?.simpleName)
