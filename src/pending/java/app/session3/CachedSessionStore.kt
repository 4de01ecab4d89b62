package app.session3

import androidx.compose.runtime.mutableIntStateOf
import app.account.SecondaryApi
import app.message.cache.CacheContentionException
import app.model.ErrorCode
import app.model.SessionCommand
import app.model.TurnsQuery
import app.model.VmHistoryException
import app.model.VmHistoryScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlin.jvm.internal.Ref.IntRef

internal class CachedSessionStore(
    private val delegate: SecondaryApi,
) : SecondaryApi by delegate {
    val retryCounter = mutableIntStateOf(0)
    val pendingFailures = ArrayList<FetchProfileLambda>()

    override suspend fun saveResource(item: SessionCommand) =
        runWithRetry(item.scope, "resource") { delegate.saveResource(item) }

    override suspend fun saveChildren(item: SessionCommand): Unit =
        runWithRetry(item.scope, "children") { delegate.saveChildren(item) }

    override suspend fun saveContent(item: SessionCommand): Unit =
        runWithRetry(item.scope, "content") { delegate.saveContent(item) }

    override suspend fun saveCacheChildren(item: SessionCommand) =
        runWithRetry(item.scope, "cache_children") { delegate.saveCacheChildren(item) }

    override suspend fun saveCacheContent(item: SessionCommand) =
        runWithRetry(item.scope, "cache_content") { delegate.saveCacheContent(item) }

    override suspend fun saveCacheTurns(scope: VmHistoryScope, turns: TurnsQuery) =
        runWithRetry(scope, "cache_turns") { delegate.saveCacheTurns(scope, turns) }

    override suspend fun saveTurns(scope: VmHistoryScope, turns: TurnsQuery, force: Boolean) =
        runWithRetry(scope, "turns") { delegate.saveTurns(scope, turns, force) }

    // Retries the block while the cache reports contention; a retry requires the scope to still be current.
    private suspend fun <T> runWithRetry(scope: VmHistoryScope, operation: String, block: suspend () -> T): T {
        val attempts = IntRef()
        while (true) {
            // Checked on each loop pass so a cancelled caller stops retrying.
            currentCoroutineContext().ensureActive()
            // The first attempt runs unconditionally; later attempts need the session's current
            // scope to still equal this one, otherwise STALE_SCOPE is thrown.
            if (attempts.element > 0 && delegate.scopeForSession(scope.sessionID) != scope) {
                throw VmHistoryException(ErrorCode.STALE_SCOPE)
            }
            try {
                return block()
            } catch (e: CacheContentionException) {
                // retryCounter and pendingFailures are raised before the wait and lowered in the
                // finally block, so they stay balanced even if the wait throws or is cancelled.
                retryCounter.intValue++
                val pending = FetchProfileLambda(e, Job())
                pendingFailures.add(pending)
                try {
                    // Suspends until the watcher job ends or the pending failure's branch job
                    // completes; only then is the block retried.
                    coroutineScope { SessionFailureWatcher(attempts, e, operation, scope, pending)(this) }
                } finally {
                    pendingFailures.remove(pending)
                    retryCounter.intValue--
                }
                // Incremented only after the wait returns normally, so the scope check applies
                // from the second attempt on.
                attempts.element++
            }
        }
    }
}
