/*
 * Runs the loader for one account and generation, then always tidies up the view model's per-key
 * load state, even when the loader throws. A load that was queued again during the run triggers a
 * refresh only if its generation is still current and the cache is active.
 */
package app.cytalio

import kotlinx.coroutines.Job
import kotlin.coroutines.coroutineContext

internal class CacheEntryRemover(
    private val loader: suspend (Account, Int) -> Unit,
    private val request: Account,
    private val generation: Int,
    private val cache: QbotConnectorViewModel,
    private val key: String
) {

    suspend operator fun invoke() {

        try {

            loader(request, generation)

        } finally {

            // Only clean up if the registered job for this key is still the current one
            val job = cache.loadJobs[key]
            val current = coroutineContext[Job]

            if (job === current) {

                cache.loadJobs.remove(key)
                cache.pendingDetailIds.remove(key)

                // remove returns true only if this key was queued while the load ran.
                if (cache.queuedIds.remove(key)) {

                    // A queued key from an older generation is dropped without refreshing.
                    if (generation == cache.generation && cache.active) {
                        cache.refreshIfSelected(key)
                    }
                }
            }
        }
    }
}
