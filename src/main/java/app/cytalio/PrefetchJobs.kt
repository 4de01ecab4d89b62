package app.cytalio

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job

// What a bot's conversation prefetch (PrefetchManager) hands around: the prefetch in flight and the account lease
// it yields to the one caller that takes it.

/** A prefetch in flight: the job it runs under and the lease it will yield. */
class PrefetchJob(val job: Job, val deferred: Deferred<CacheLease>)

/** A prefetched bot account ([state]) held for one caller; [dispose] gives it up when no caller keeps it. */
class CacheLease(val state: Any, private val onDispose: () -> Unit) {
    /**
     * The lease QbotOpenJob yields: the refreshed bot [session] with its first page's loads ([jobs]) started in the
     * prefetch's scope, whose [sink] job ends when the lease is given up (a guess from the fields: no file holds it).
     */
    constructor(session: QbotRepository, jobs: SourceQueryJobs, sink: CompletableJob) : this(session, {
        jobs.cancel()
        sink.cancel()
    })

    fun dispose() = onDispose()
}

/** The prefetched bot as QbotOpenJob builds it. */
typealias QbotWarmSession = CacheLease

/** The prefetch's task as PrefetchManager.startPrefetch runs it. */
typealias PrefetchTask = QbotOpenJob

/** The prefetch's source of bot accounts: the graph's data loader (AppComponent.newDataLoader, key 91's argument). */
typealias ConfigStore = QbotProfileRepository2

/** Whether the network is there, as QbotOpenJob asks the prefetch's monitor. */
internal fun app.feedback.NetworkConnectivityMonitor.isAvailable(): Boolean = isConnected()
