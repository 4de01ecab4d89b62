/*
 * Sends a GET to url with headers built for threadId and no extra entries.
 */
package app.session2

import app.feedback.ApiClient
import app.feedback.HttpResponse

internal suspend fun ThreadRequestSuspend(client: app.feedback.ApiClient, url: String, threadId: String): HttpResponse {
    val headers = client.buildHeaders(threadId, emptyMap())
    return client.transport.get(url, headers)
}
