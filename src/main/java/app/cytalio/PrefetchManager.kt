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
    private val connectivity: NetworkConnectivityMonitor,
    private val appScope: AppScope
) {
    internal val lock = Any()
    internal var activeJob: PrefetchJob? = null

    suspend fun acquireSession(botId: String): CacheLease? {
        // Taking and clearing under the lock hands a prefetch to exactly one caller; later callers
        // get null until a new prefetch starts.
        val pending: PrefetchJob =
            synchronized(lock) {
                val current = activeJob
                activeJob = null
                current
            } ?: return null
        try {
            val lease = pending.deferred.await()
            val account = lease.state as DefaultAccount
            // A lease for another bot, or one that never becomes ready, is disposed here so it is
            // not leaked.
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
            // Rethrows if the caller itself was cancelled, so that cancellation is not reported as
            // a fallback; other failures fall back to null.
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
