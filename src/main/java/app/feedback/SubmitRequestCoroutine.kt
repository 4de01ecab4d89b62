/*
 * Sends query to path through the transport's executeSimple, with headers built for the token and
 * no extra headers, and returns the result untyped.
 */
package app.feedback

class SubmitRequestCoroutine(
    private val client: ApiClient,
    private val path: String,
    private val query: String
) {
    suspend operator fun invoke(token: String): Any {
        val buildHeaders = client.buildHeaders(token, emptyMap())
        return client.transport.executeSimple(path, buildHeaders, query, null)
    }
}
