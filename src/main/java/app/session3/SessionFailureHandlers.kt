package app.session3

import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.message.cache.CacheContentionException
import app.message.cache.PayloadMemoryWaiter
import app.model.VmHistoryScope
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import kotlin.jvm.internal.Ref.IntRef

/**
 * The watcher job of [SessionFailureWatcher]: waits, through [PayloadMemoryWaiter], until the
 * contended cache has room for the failed [operation] again, so the store can retry it.
 */
internal fun SessionActionLambda(
    attempts: IntRef,
    failure: CacheContentionException,
    operation: String,
    scope: VmHistoryScope,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
): suspend CoroutineScope.() -> Unit = {
    PayloadMemoryWaiter.waitForMemory(failure, operation, scope.sessionID, SESSION_RETRY_WAIT_MS * (attempts.element + 1))
}

/** The select branch taken when the watcher job has ended: the wait is over. */
internal class WatchJobJoinedHandler(
    private val arity: Int,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend () -> Unit {
    override suspend fun invoke() = Unit
}

/** The select branch taken when the pending failure was released before the watcher ended. */
internal class FailureReleasedHandler(
    private val scope: VmHistoryScope,
    private val operation: String,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend () -> Unit {
    override suspend fun invoke() {
        AppLogger.log(LogLevel.INFO, "Alnevio.State", "vm_history sid=${scope.sessionID} source=$operation phase=released", null)
    }
}

private const val SESSION_RETRY_WAIT_MS = 2000L
