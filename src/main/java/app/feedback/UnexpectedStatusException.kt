/*
 * Error for a server reply with an unexpected HTTP status. It keeps the code, an optional body and
 * the server and gateway request ids for diagnostics, and it has no cause.
 */
package app.feedback

data class UnexpectedStatusException(
    val code: Int,
    val responseBody: String? = null,
    val serverRequestId: String? = null,
    val gatewayRequestId: String? = null,
) : FeedbackApiError(
    "The server returned an unexpected status code: $code.",
    null,
) {
    /** The status, as the reconnect loop reads it. */
    val statusCode: Int get() = code

    override fun toString(): String =
        "UnexpectedStatusCode(code=$code, responseBody=$responseBody, serverRequestId=$serverRequestId, gatewayRequestId=$gatewayRequestId)"
}
