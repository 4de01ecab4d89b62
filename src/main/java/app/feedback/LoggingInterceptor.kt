/*
 * OkHttp interceptor that times each call and passes one RequestLogExchange to the ExchangeLogger,
 * whether the call returns a response or throws. Requests tagged with a RemoteEndpoint are logged
 * in reduced form: the endpoint path instead of the full URL, no query, only a sanitized request
 * id header, and only the exception class name on failure. Untagged requests keep the full URL,
 * the query, every header and the exception's text.
 */
package app.feedback

import app.network.RequestLogFormatter
import okhttp3.Headers
import okhttp3.Interceptor
import okhttp3.Response
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

internal class LoggingInterceptor(
    private val writer: ExchangeLogger,
    private val requestMockProvider: RequestLogFormatter,
) : Interceptor {
    /**
     * SimpleDateFormat is not thread-safe and one interceptor can serve concurrent calls, so
     * formatting is done under a lock on this instance.
     */
    private val timestampFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US)

    companion object {
        private val truncateRegex = Regex("(\"data\"\\s*:\\s*\")([A-Za-z0-9+/=]{128,})(\")")

        // For a tagged request, returns at most one header, X-Request-Id after sanitizing, or none
        // when it is absent or rejected; otherwise copies every header in order, duplicates
        // included.
        private fun headerList(headers: Headers, diagnosticRoute: RemoteEndpoint?): List<RequestLogHeader> {
            if (diagnosticRoute != null) {
                val requestId = RequestIdUtils
                    .sanitizeRequestId(headers["X-Request-Id"])
                    ?.let { listOf(RequestLogHeader("X-Request-Id", it)) }
                return requestId ?: emptyList()
            }
            return List(headers.size) { index ->
                RequestLogHeader(headers.name(index), headers.value(index))
            }
        }
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val diagnosticRoute = request.tag(RemoteEndpoint::class.java)
        // The timestamp marks when the call started, not when it finished.
        val timestamp = synchronized(timestampFormat) {
            timestampFormat.format(Date())
        }
        val startedAt = System.currentTimeMillis()
        val method = request.method

        val response = try {
            chain.proceed(request)
        } catch (error: Exception) {
            val duration = System.currentTimeMillis() - startedAt
            val path = diagnosticRoute?.path ?: request.url.toString()
            val query = if (diagnosticRoute == null) request.url.encodedQuery else null
            val requestHeaders = headerList(request.headers, diagnosticRoute)
            val errorText = if (diagnosticRoute != null) {
                error::class.java.name
            } else {
                error.toString()
            }
            writer.logExchange(
                RequestLogExchange(
                    timestamp = timestamp,
                    method = method,
                    url = path,
                    encodedQuery = query,
                    requestHeaders = requestHeaders,
                    durationMs = duration,
                    responseCode = null,
                    responseMessage = null,
                    responseHeaders = emptyList(),
                    error = errorText,
                    diagnosticRoute = diagnosticRoute,
                ),
            )
            // Rethrows the original exception after logging, so callers see the same failure.
            throw error
        }
        // Duration ends when proceed returns, so time spent later reading the body is not counted.
        val duration = System.currentTimeMillis() - startedAt
        val path = diagnosticRoute?.path ?: request.url.toString()
        val query = if (diagnosticRoute == null) request.url.encodedQuery else null
        val requestHeaders = headerList(request.headers, diagnosticRoute)
        val responseHeaders = headerList(response.headers, diagnosticRoute)
        writer.logExchange(
            RequestLogExchange(
                timestamp = timestamp,
                method = method,
                url = path,
                encodedQuery = query,
                requestHeaders = requestHeaders,
                durationMs = duration,
                responseCode = response.code,
                responseMessage = response.message,
                responseHeaders = responseHeaders,
                error = null,
                diagnosticRoute = diagnosticRoute,
            ),
        )
        return response
    }
}
