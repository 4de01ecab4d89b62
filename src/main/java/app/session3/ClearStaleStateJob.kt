/*
 * After a one-second delay, drops the syncer's restore job and clears stale state, passing force,
 * only when the pinned state is empty.
 */
package app.session3

import kotlinx.coroutines.delay

internal class ClearStaleStateJob(
    private val repository: ConversationSyncer,
    private val force: Boolean,
) {
    suspend fun run() {
        delay(1000L)
        repository.restoreJob = null
        if (repository.stateFlow.pinnedState.value.isEmpty()) {
            repository.clearStale(force)
        }
    }
}
