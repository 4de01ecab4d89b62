/*
 * Given a token, builds the URL and headers with no extra parameters and posts the stored query
 * body through the client's transport.
 */
package app.session2

import app.feedback.ApiClient

class PostRequestCoroutine(
    private val client: ApiClient,
    private val path: String,
    private val query: String
) : suspend (String) -> Any? {
    override suspend fun invoke(token: String): Any? {
        val url = client.buildRequestUrl(path, emptyMap())
        val headers = client.buildHeaders(token, emptyMap())
        return client.transport.post(url, headers, query, null)
    }
}
