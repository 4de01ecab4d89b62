/*
 * Issues a tagged GET for a fixed path, with headers built from the caller's access token and no
 * extra entries.
 */
package app.session2

import app.feedback.ApiClient
import app.feedback.HttpResponse

class HeaderedRequestCall(
    private val remoteClient: ApiClient,
    private val path: String,
    private val tag: String
) {
    suspend fun fetch(token: String): HttpResponse {
        return remoteClient.transport.getTagged(path = path, tag = tag, headers = remoteClient.buildHeaders(accessToken = token, extra = emptyMap<String, String>()))
    }
}
