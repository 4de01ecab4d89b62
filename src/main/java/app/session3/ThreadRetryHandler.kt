/*
 * Forwards a failure to the cache only if the cache's epoch still equals the recorded sequence.
 */
package app.session3

private class ThreadRetryHandler(
    private val sequence: Long,
    private val thread: HistoryCache,
    private val error: Throwable
) {
    suspend fun retry() {
        // Failures from an older epoch are ignored.
        if (sequence != thread.epoch) return
        thread.handleFailure(error)
    }
}
