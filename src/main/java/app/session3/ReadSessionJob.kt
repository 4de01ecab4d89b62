/*
 * Reads the session for one key through the client's repository.
 */
package app.session3

private class ReadSessionJob(
    private val client: DetailPrefetchCache,
    private val key: String
) {
    suspend fun run() = client.repository.readSession(key)
}
