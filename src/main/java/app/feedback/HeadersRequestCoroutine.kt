/*
 * Posts query to path with headers built for the token, merged with extraHeaders, and returns the
 * transport's result untyped.
 */
package app.feedback

class HeadersRequestCoroutine(
    private val client: ApiClient,
    private val path: String,
    private val extraHeaders: Map<String, String>,
    private val query: String
) {
    suspend operator fun invoke(token: String): Any {
        val buildHeaders = client.buildHeaders(token, extraHeaders)
        return client.transport.post(path, buildHeaders, query, null)
    }
}
