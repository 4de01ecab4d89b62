/*
 * Wraps a SecondaryApi and forwards every call to the delegate, but sends the seven overridden
 * load and query calls through runWithRetry, which repeats them whenever the cache throws
 * CacheContentionException. Each contention failure is recorded in pendingFailures and counted in
 * retryCounter while its SessionFailureWatcher runs. Both are undone in a finally block, so an
 * exception or a cancellation cannot leave them set. Before each repeat, the session's current
 * scope is compared with the request's scope, and a changed scope ends the call with STALE_SCOPE.
 */
package app.session3

import androidx.compose.runtime.mutableIntStateOf
import app.account.SecondaryApi
import app.message.cache.CacheContentionException
import app.model.ErrorCode
import app.model.VmResourceRequest
import app.model.TurnsQuery
import app.model.VmHistoryException
import app.model.VmHistoryScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlin.jvm.internal.Ref.IntRef

internal class CachedSessionStore(
    val delegate: SecondaryApi,
) : SecondaryApi by delegate {
    /**
     * Number of contention waits in progress, held as observable Compose state.
     */
    val retryCounter = mutableIntStateOf(0)
    val pendingFailures = ArrayList<FetchProfileLambda>()

    override suspend fun loadResource(item: VmResourceRequest) =
        runWithRetry(item.scope, "resource") { delegate.loadResource(item) }

    override suspend fun prefetchResource(item: VmResourceRequest): Unit =
        runWithRetry(item.scope, "children") { delegate.prefetchResource(item) }

    override suspend fun syncResource(item: VmResourceRequest): Unit =
        runWithRetry(item.scope, "content") { delegate.syncResource(item) }

    override suspend fun refreshResource(item: VmResourceRequest) =
        runWithRetry(item.scope, "cache_children") { delegate.refreshResource(item) }

    override suspend fun resolveItem(item: VmResourceRequest) =
        runWithRetry(item.scope, "cache_content") { delegate.resolveItem(item) }

    override suspend fun refreshTurnsFromCache(scope: VmHistoryScope, turns: TurnsQuery) =
        runWithRetry(scope, "cache_turns") { delegate.refreshTurnsFromCache(scope, turns) }

    override suspend fun queryTurns(scope: VmHistoryScope, turns: TurnsQuery, force: Boolean) =
        runWithRetry(scope, "turns") { delegate.queryTurns(scope, turns, force) }

    /** The session's current scope, as the resource viewer's load (app.chat.SendMessageCoroutine) checks it. */
    fun scopeForSession(sessionID: String) = delegate.scopeFor(sessionID)

    /** The request's timeline item, read as [resolveItem] reads it (with its retries). */
    suspend fun loadTimelineItem(request: VmResourceRequest) = resolveItem(request)

    // Retries the block while the cache reports contention; a retry requires the scope to still be current.
    private suspend fun <T> runWithRetry(scope: VmHistoryScope, operation: String, block: suspend () -> T): T {
        val attempts = IntRef()
        while (true) {
            currentCoroutineContext().ensureActive()
            // The first attempt skips this check. After one failed wait attempts is 1, so a scope
            // replaced in the meantime throws instead of retrying.
            if (attempts.element > 0 && delegate.scopeFor(scope.sessionID) != scope) {
                throw VmHistoryException(ErrorCode.STALE_SCOPE)
            }
            try {
                return block()
            } catch (e: CacheContentionException) {
                retryCounter.intValue++
                val pending = FetchProfileLambda(e, Job())
                pendingFailures.add(pending)
                try {
                    // coroutineScope returns only after the watcher and every child it launches
                    // have finished.
                    coroutineScope { SessionFailureWatcher(attempts, e, operation, scope, pending)(this) }
                } finally {
                    pendingFailures.remove(pending)
                    retryCounter.intValue--
                }
                // The attempt is counted only after the wait completes normally; an exception from
                // the wait leaves the loop.
                attempts.element++
            }
        }
    }
}
