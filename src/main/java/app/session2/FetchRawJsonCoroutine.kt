/*
 * Calling an ApiClient fetches a raw response body, sent with scope-only headers.
 */
package app.session2

import app.feedback.ApiClient

private suspend operator fun ApiClient.invoke(path: String, query: String, scope: String): String {
    val extra = emptyMap<String, String>()
    return transport.fetchRaw(path, query, buildHeaders(scope, extra))
}
