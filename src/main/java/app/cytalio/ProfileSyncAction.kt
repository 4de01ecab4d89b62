package app.cytalio

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/**
 * Watches one prefetch on the app scope (the prefetch's start launches it; ResumeStateG is its
 * frame): once the prefetch's [job] ends, finished or cancelled, its [pending] entry leaves the
 * manager, unless a newer prefetch has taken its place or a caller has taken it already.
 */
class ProfileSyncAction(
    private val prefetch: PrefetchManager,
    private val job: Job,
    private val pending: PrefetchJob,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = syncProfile()

    suspend fun syncProfile() {
        job.join()
        synchronized(prefetch.lock) {
            if (prefetch.activeJob === pending) prefetch.activeJob = null
        }
    }
}
