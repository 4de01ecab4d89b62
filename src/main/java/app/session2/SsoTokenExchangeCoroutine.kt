/*
 * Posts the payload to the API path with headers built from the optional access token and returns
 * the transport's raw result unparsed.
 */
package app.session2

import app.feedback.ApiClient

class SsoTokenExchangeCoroutine(
    val api: ApiClient,
    val path: String,
    val payload: String,
) {
    suspend fun run(accessToken: String?): Any? {
        val url = api.buildRequestUrl(path, emptyMap())
        val headers = api.buildHeaders(accessToken, emptyMap())
        return api.transport.postPayload(url, headers, payload)
    }
}
