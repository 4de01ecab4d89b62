/*
 * Issues a GET to base with headers built from key and no extra entries, and returns the
 * transport's result.
 */
package app.automation

import app.feedback.ApiClient

private class MapJsonDecodeStep(
    private val holder: ApiClient,
    private val base: String
) {
    suspend operator fun invoke(key: String): Any? {
        val transport = holder.transport
        val headers = holder.buildHeaders(key, emptyMap())
        return transport.get(base, headers)
    }
}
