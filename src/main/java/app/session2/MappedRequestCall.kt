/*
 * Performs a GET on the stored path, merging the extra headers fixed at construction with the
 * token headers built on each fetch.
 */
package app.session2

import app.feedback.ApiClient
import app.feedback.HttpResponse

class MappedRequestCall(
    private val remoteClient: ApiClient,
    private val path: String,
    private val headers: Map<String, String>
) {
    suspend fun fetch(token: String): HttpResponse {
        return remoteClient.transport.get(url = path, headers = remoteClient.buildHeaders(accessToken = token, extra = headers))
    }
}
