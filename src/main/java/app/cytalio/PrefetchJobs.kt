package app.cytalio

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job

// What a bot's conversation prefetch (PrefetchManager) hands around: the prefetch in flight and the account lease
// it yields to the one caller that takes it.

/** A prefetch in flight: the job it runs under and the lease it will yield. */
class PrefetchJob(val job: Job, val deferred: Deferred<CacheLease>)

/** A prefetched bot account ([state]) held for one caller; [dispose] gives it up when no caller keeps it. */
class CacheLease(val state: Any, private val onDispose: () -> Unit) {
    fun dispose() = onDispose()
}

/** The prefetch's source of bot accounts: the graph's data loader (AppComponent.newDataLoader, key 91's argument). */
typealias ConfigStore = QbotProfileRepository2
