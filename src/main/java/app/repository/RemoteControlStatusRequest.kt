package app.repository

import app.feedback.ApiClient
import app.feedback.HttpResponse
import kotlin.coroutines.Continuation

/**
 * The remote-control status GET that ApiClient.requestWithRetry runs with the current access
 * token (and again with a refreshed one after a 401).
 */
class RemoteControlStatusRequest(
    val client: ApiClient,
    val url: String,
    val completion: Continuation<*>?,
) : suspend (String) -> HttpResponse {
    override suspend fun invoke(accessToken: String): HttpResponse =
        client.transport.get(url, client.buildHeaders(accessToken, emptyMap()), null)
}
