/*
 * Fetches a key through the client's transport, sending headers built for the given URL with no
 * extra entries.
 */
package app.session2

import app.feedback.ApiClient

class HeaderMapLambda(
    private val client: ApiClient,
    private val key: String,
) {
    suspend fun invoke(url: String): Any? = client.transport.get(key, client.buildHeaders(url, emptyMap()))
}
