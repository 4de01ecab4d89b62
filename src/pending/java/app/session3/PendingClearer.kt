package app.session3

import kotlinx.coroutines.delay

private class PendingClearer(
    private val sequence: Long,
    private val owner: ComposerQueueState,
    private val sessionId: String
) {
    suspend fun clear() {
        // The sequence value is used as the delay in milliseconds.
        delay(sequence)
        owner.syncJob = null
        // Refreshes only if the owner still holds the same session.
        if (owner.sessionId == sessionId) {
            owner.refreshQueue()
        }
    }
}
