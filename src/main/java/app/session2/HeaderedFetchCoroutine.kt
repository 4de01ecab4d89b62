/*
 * Sends a POST to a fixed path through the client's transport, with headers built from the input
 * plus the stored headers.
 */
package app.session2

import app.feedback.ApiClient

class HeaderedFetchCoroutine(
    private val client: ApiClient,
    private val path: String,
    private val headers: Map<String, String>,
) {
    suspend fun invokeSuspend(input: String): Any? {
        return client.transport.post(
            path,
            client.buildHeaders(input, headers),
            null,
            null,
        )
    }
}
