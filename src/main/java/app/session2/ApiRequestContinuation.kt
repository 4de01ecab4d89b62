/*
 * Posts the stored body to the stored path, with headers built from the given token and no extra
 * headers.
 */
package app.session2

import app.feedback.ApiClient

internal class ApiRequestContinuation(private val api: ApiClient, private val path: String, private val body: String) {
    suspend operator fun invoke(token: String) = api.transport.post(path, api.buildHeaders(token, emptyMap()), body, null)
}
