/*
 * Posts to the fixed path with headers built from the given string and returns the transport's
 * result unchanged.
 */
package app.automation

import app.feedback.ApiClient

class PostMapRequest(
    private val converter: ApiClient,
    private val path: String,
) {
    suspend operator fun invoke(string: String): Any? {
        val headers = converter.buildHeaders(string, emptyMap())
        return converter.transport.post(path, headers, null, null)
    }
}
