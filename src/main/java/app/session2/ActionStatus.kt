/*
 * Fetches a web action status from the configured path, with headers built from the task id as the
 * access token and no extras.
 */
package app.session2

import app.feedback.ApiClient

private class ActionStatus(
    private val apiClient: ApiClient,
    private val path: String,
) {
    suspend fun run(taskId: String): WebActionStatusDTO {
        val apiService = apiClient.apiService
        val headers = apiClient.buildHeaders(accessToken = taskId, extra = emptyMap<String, String>())
        return apiService.getStatus(path, headers)
    }
}
