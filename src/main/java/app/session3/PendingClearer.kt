/*
 * After a delay of `sequence` milliseconds, it clears the owner's sync job and refreshes the queue
 * if the session is unchanged.
 */
package app.session3

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class PendingClearer(
    private val sequence: Long,
    private val owner: ComposerQueueState,
    private val sessionId: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = clear()

    suspend fun clear() {
        delay(sequence)
        // The job reference is cleared even when the session changed, so a later sync can be
        // scheduled.
        owner.syncJob = null
        if (owner.sessionId == sessionId) {
            owner.refreshQueue()
        }
    }
}
