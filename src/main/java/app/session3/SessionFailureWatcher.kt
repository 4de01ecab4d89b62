/*
 * Runs a SessionActionLambda as a child of the given scope and waits until either that child
 * completes or the pending failure's branch job completes, whichever happens first.
 */
package app.session3

import app.message.cache.CacheContentionException
import app.model.VmHistoryScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.selects.select
import kotlin.jvm.internal.Ref.IntRef

internal class SessionFailureWatcher(
    private val attempts: IntRef,
    private val failure: CacheContentionException,
    private val sessionKey: String,
    private val scope: VmHistoryScope,
    private val lambda: FetchProfileLambda,
) {
    suspend operator fun invoke(parent: CoroutineScope): Unit {
        val job = parent.launch(block = SessionActionLambda(attempts, failure, sessionKey, scope, null))
        try {
            // Wait until either the watcher job finishes or the pending failure is released.
            select {
                job.onJoin(WatchJobJoinedHandler(2, null))
                lambda.branch.onJoin(FailureReleasedHandler(scope, sessionKey, null))
            }
        } finally {
            // Cancelling the child lets the caller's coroutineScope return as soon as the select
            // ends, instead of waiting for the child to finish.
            job.cancel()
        }
    }
}
