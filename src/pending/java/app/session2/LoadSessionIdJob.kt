package app.session2

class LoadSessionIdJob(
  private val apiClient: ApiClient,
  private val turnId: String,
) {
  /**
   * Headers are built with an empty extra map.
   */
  suspend fun run(sessionId: String): Any? {
    return apiClient.transport.send(
      turnId,
      apiClient.buildHeaders(sessionId, mapOf()),
    )
  }
}
