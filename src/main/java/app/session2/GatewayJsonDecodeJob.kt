/*
 * Decodes a gateway response body into responseClass with the client's Moshi instance, timing the
 * work and logging failures. Bodies of GET requests to events or VM paths are first passed to
 * EventParams.record. Failures are logged with a classified path instead of the raw resource name.
 * A BodyLimitException may be rebuilt so that it carries the response's request id.
 */
package app.session2

import app.diagnostics.AppLogger
import app.feedback.BodyLimitException
import app.feedback.DecodingException
import app.feedback.HttpResponse
import app.feedback.RequestIdUtils
import app.message.cache.AppContext
import app.message.cache.MemoryLimits
import app.session2.SessionPathClassifier.classifyPath
import app.session2.SessionPathClassifier.isEventsOrVmPath
import java.util.concurrent.CancellationException

internal class GatewayJsonDecodeJob(
    private val method: String,
    private val resourceName: String,
    private val gatewayResponse: HttpResponse,
    private val requestUrl: String,
    private val bodyType: String,
    private val responseClass: Class<*>,
    private val gatewayClient: RemoteGatewayClient,
) {
    fun run(): Any {
        val traceStartedAtNanos = System.nanoTime()
        return try {
            if (method.equals("GET", ignoreCase = true) && isEventsOrVmPath(resourceName)) {
                EventParams.record(gatewayResponse.body, MemoryLimits(AppContext), 0L)
            }
            // A null result from the adapter becomes a DecodingException, so run never returns
            // null.
            gatewayClient.moshi.adapter(responseClass).fromJson(gatewayResponse.body)
                ?: throw DecodingException(IllegalStateException("Moshi returned null for ${responseClass.simpleName}"))
        } catch (error: Exception) {
            if (error is CancellationException) throw error
            val safePath = classifyPath(resourceName)
            AppLogger.info(
                "Alnevio.Network",
                "Gateway response decode failed resource=$safePath type=${responseClass.simpleName} error=${error::class.simpleName} bodyLength=${gatewayResponse.body.length}"
            )
            // Any other exception is rethrown unchanged after the log line, and only body-limit
            // errors go on to the request-id handling below.
            if (error !is BodyLimitException) throw error
            var limitError: BodyLimitException = error
            // Attach the request id from the response headers when the error carries none
            val safeRequestId = RequestIdUtils.requestIdFromHeaders(gatewayResponse.headers as Map<*, *>)
            // The copy is made only when the error has no detail yet and the header value survives
            // sanitizing. Otherwise the original error is rethrown as is.
            if (limitError.detail == null && RequestIdUtils.sanitizeRequestId(safeRequestId) != null) {
                val bytesAtLeast = limitError.bytesAtLeast
                val limitBytes = limitError.limitBytes
                val gate = limitError.gate
                val sanitizedRequestId = RequestIdUtils.sanitizeRequestId(safeRequestId)
                limitError = BodyLimitException(bytesAtLeast, limitBytes, gate, sanitizedRequestId)
            }
            throw limitError
        } finally {
            // Integer division truncates, so 15,999,999 ns counts as 15 ms and is not logged,
            // while 16,000,000 ns is logged. The timing runs on success and on failure alike.
            val elapsedMs = (System.nanoTime() - traceStartedAtNanos) / 1_000_000
            if (elapsedMs >= 16) {
                AppLogger.info(
                    "Alnevio.Perf",
                    "gateway_json_decode dispatcher=default type=${responseClass.simpleName} body_chars=${gatewayResponse.body.length} decode_ms=$elapsedMs"
                )
            }
        }
    }
}
