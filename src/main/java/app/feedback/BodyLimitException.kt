/*
 * IOException for a response body over its byte limit, carrying the observed size, the limit and a
 * gate label.
 */
package app.feedback

import java.io.IOException

class BodyLimitException(
    val bytesAtLeast: Long,
    val limitBytes: Long,
    val gate: String = "http_body",
    val detail: String? = null,
) : IOException(
    "HTTP response body exceeds limit: gate=$gate bytesAtLeast=$bytesAtLeast limitBytes=$limitBytes",
)
