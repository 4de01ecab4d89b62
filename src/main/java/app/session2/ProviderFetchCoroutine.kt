/*
 * GETs the fixed url with headers the api builds for the given id.
 */
package app.session2

import app.feedback.ApiClient

class ProviderFetchCoroutine(
    private val api: ApiClient,
    private val url: String
) {
    suspend operator fun invoke(id: String): Any? =
        api.transport.get(url, api.buildHeaders(id, emptyMap()))
}
