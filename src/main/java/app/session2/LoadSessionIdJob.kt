/*
 * Sends a GET for turnId through the API client's transport, with headers built from the given
 * session ID.
 */
package app.session2

import app.feedback.ApiClient

class LoadSessionIdJob(
  private val apiClient: ApiClient,
  private val turnId: String,
) {
  suspend fun run(sessionId: String): Any? {
    return apiClient.transport.get(
      turnId,
      apiClient.buildHeaders(sessionId, mapOf()),
    )
  }
}
