/*
 * Turns one captured HTTP exchange into a single structured network log line, choosing warn or
 * info from the status and error.
 */
package app.feedback

import app.diagnostics.DiagnosticLogger
import app.diagnostics.LogCategory
import app.diagnostics.LogLevel
import app.privacy.redactUrl

internal class ExchangeLogger(
    diagnosticLogger: DiagnosticLogger,
) {
    // Any level other than WARN is logged at info.
    private val adapter: (LogLevel, LogCategory, String, Array<out Any>) -> Unit = { level, category, message, args ->
        if (level == LogLevel.WARN) diagnosticLogger.warn(category, message, *args) else diagnosticLogger.info(category, message, *args)
    }

    fun logExchange(exchange: RequestLogExchange) {
        val code = exchange.responseCode
        val error = exchange.error
        val method = exchange.method
        val duration = exchange.durationMs
        // Request headers are searched before response headers and the first match wins; with no
        // match, request_id is logged as an empty string.
        val requestId = (exchange.requestHeaders + exchange.responseHeaders)
            .firstOrNull { it.name == "X-Request-Id" || it.name == "x-request-id" }
            ?.value
            .orEmpty()
        // Keeps the text before the first colon, so "java.io.IOException: reset" gives
        // "java.io.IOException"; text with no colon is kept whole.
        val errorType = error?.substringBefore(':') ?: ""
        // Result and level treat a missing code differently: with no error and no code, result is
        // failure (599 is outside 200..399) but level stays info (200 < 400); a 302 is success at
        // info, a 404 failure at warn.
        val result = if (error == null && (code ?: 599) in 200..399) "success" else "failure"
        val isMocked = false
        val level = if (error == null && (code ?: 200) < 400) {
            LogLevel.INFO
        } else {
            LogLevel.WARN
        }
        val url = exchange.diagnosticRoute?.path ?: redactUrl(exchange.url)
        adapter.invoke(
            level,
            LogCategory.NETWORK,
            "http_exchange method={} status={} duration_ms={} request_id={} error_type={} result={} mocked={} url={}",
            arrayOf(method, code ?: 0, duration, requestId, errorType, result, isMocked, url),
        )
    }
}
