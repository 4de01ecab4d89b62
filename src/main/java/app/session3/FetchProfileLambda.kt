package app.session3

import app.message.cache.CacheContentionException
import kotlinx.coroutines.CompletableJob

/**
 * A contention failure that [CachedSessionStore] is waiting out: [branch] is completed once the
 * failure is released, which ends the wait in [SessionFailureWatcher] before the watcher job does.
 */
internal class FetchProfileLambda(
    val failure: CacheContentionException,
    val branch: CompletableJob,
)
