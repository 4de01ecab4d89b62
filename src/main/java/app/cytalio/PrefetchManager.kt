/*
 * Keeps at most one prefetch of a bot's data in flight. startPrefetch runs a PrefetchTask in a
 * child job of the app scope, stores it as the active job and cancels the one it replaces.
 * acquireSession then takes that result once, and keeps it only if it belongs to the requested bot
 * and is ready; otherwise it disposes the result. In this class every read and write of activeJob
 * happens inside synchronized(lock).
 */
package app.cytalio

import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.feedback.NetworkConnectivityMonitor
import app.startup.AppScope
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

class PrefetchManager(
    private val context: ConfigStore,
    internal val connectivity: NetworkConnectivityMonitor,
    private val appScope: AppScope
) {
    internal val lock = Any()
    internal var activeJob: PrefetchJob? = null

    /** The data loader the prefetch refreshes a bot's profile through (QbotOpenJob). */
    internal val store: ConfigStore get() = context

    fun startPrefetch(botId: String, request: ExecuteRequestContinuation) {
        val parent = appScope.scope.coroutineContext[Job]
        // Job(parent) makes the prefetch a child of the app scope's job, so cancelling the app
        // scope also stops it, while cancelling only this job leaves the app scope running.
        val job = Job(parent)
        val scope = CoroutineScope(appScope.scope.coroutineContext + job)
        val deferred = scope.async(
            block = PrefetchTask(request, this, botId, scope, job)
        )
        val pending = PrefetchJob(job, deferred)
        synchronized(lock) {
            activeJob?.job?.cancel(null)
            activeJob = pending
        }
        appScope.scope.launch(
            block = ProfileSyncAction(this, job, pending)
        )
        AppLogger.log(LogLevel.DEBUG, "Acme.Cache", "qbot_prefetch event=started", null)
    }

    suspend fun acquireSession(botId: String): CacheLease? {
        val pending: PrefetchJob =
            synchronized(lock) {
                val current = activeJob
                // Clearing activeJob here hands a result out at most once, so a second call
                // returns null until startPrefetch runs again.
                activeJob = null
                current
            } ?: return null
        try {
            val lease = pending.deferred.await()
            val account = lease.state as DefaultAccount
            if (account.botId == botId && account.awaitReady()) {
                AppLogger.log(LogLevel.DEBUG, "Acme.Cache", "qbot_prefetch event=acquired", null)
                return lease
            } else {
                lease.dispose()
                AppLogger.log(LogLevel.DEBUG, "Acme.Cache", "qbot_prefetch event=scope_rejected", null)
                return null
            }
        } catch (e: Exception) {
            pending.job.cancel(null)
            // ensureActive rethrows if the caller itself was cancelled, so that cancellation
            // propagates instead of being logged as an ordinary fallback.
            coroutineContext.ensureActive()
            AppLogger.debugCache("qbot_prefetch event=fallback category=" + e.javaClass.simpleName)
            return null
        }
    }

    fun cancelActive() {
        synchronized(lock) {
            activeJob?.job?.cancel(null)
            activeJob = null
        }
    }
}
