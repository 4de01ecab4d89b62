/*
 * Sends a GET to the path as given, with headers for the user ID, and returns the transport's raw
 * result.
 */
package app.session2

import app.feedback.ApiClient

internal class RawGetContinuation(
    private val apiClient: ApiClient,
    private val path: String
) {
    suspend fun invokeSuspend(userId: String): Any {
        return apiClient.transport.get(path, apiClient.buildHeaders(userId, emptyMap()))
    }
}
