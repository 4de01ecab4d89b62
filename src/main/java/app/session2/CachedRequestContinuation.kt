/*
 * Posts to the stored URL with headers that the client builds from the redaction policy and the
 * stored map, and returns the transport result.
 */
package app.session2

import app.feedback.ApiClient

class CachedRequestContinuation(
    private val client: ApiClient,
    private val url: String,
    private val headers: Map<String, String>
) {
    suspend operator fun invoke(redactionPolicy: String): Any? {
        val headers = client.buildHeaders(redactionPolicy, headers)
        return client.transport.post(url, headers, null, null)
    }
}
