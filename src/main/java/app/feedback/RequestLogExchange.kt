/*
 * Snapshot of one HTTP exchange for logging; responseCode and responseMessage are null when the
 * call threw, and error then holds the failure text.
 */
package app.feedback

data class RequestLogExchange(
    val timestamp: String,
    val method: String,
    val url: String,
    val encodedQuery: String?,
    val requestHeaders: List<RequestLogHeader>,
    val requestBody: String? = null,
    val durationMs: Long,
    val responseCode: Int?,
    val responseMessage: String?,
    val responseHeaders: List<RequestLogHeader>,
    val responseBody: String? = null,
    val error: String?,
    val isMocked: Boolean = false,
    val diagnosticRoute: RemoteEndpoint?,
)
