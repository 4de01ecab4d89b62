/*
 * After a delay, treats a queued composer request as having an unknown result, but only if that
 * request is still the current entry.
 */
package app.session3

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class DelayedEntryRemoval(
    private val store: ComposerQueueState,
    private val entry: FlowState
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = remove()

    suspend fun remove() {
        delay(15_000L)
        val currentEntry = store.requests[entry.source.requestID]
        // Identity comparison: if the request was replaced or removed during the 15 seconds,
        // nothing happens.
        if (currentEntry === entry) store.onUnknownResult(entry)
    }
}
