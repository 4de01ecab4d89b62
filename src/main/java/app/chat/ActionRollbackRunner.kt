/*
 * Runs lock.config on work and passes its result with ticket to handleCompletion; completion is
 * reported as false if the action throws.
 */
package app.chat

import kotlinx.coroutines.CoroutineScope

class ActionRollbackRunner(
    private val lock: RefreshDebouncer,
    private val work: TriggerOrigin,
    private val ticket: SyncState,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        var succeeded = false
        try {
            succeeded = lock.config.invoke(work)
        } finally {
            lock.handleCompletion(ticket, succeeded)
        }
    }
}
