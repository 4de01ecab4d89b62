/*
 * Posts a fixed body to a fixed path with headers built from the given token and no extra headers,
 * then returns the transport's result.
 */
package app.automation

import app.feedback.ApiClient

internal class SendRequest(
    private val client: ApiClient,
    private val requestPath: String,
    private val requestBody: String,
) {
    suspend operator fun invoke(token: String): Any? {
        val headers = client.buildHeaders(
            token,
            emptyMap(),
        )
        return client.transport.post(requestPath, headers, requestBody, null)
    }
}
