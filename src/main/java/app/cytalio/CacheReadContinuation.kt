/*
 * Reads one page of cached ids for the fetch state and merges it into that state as cache-loaded
 * metadata with fetching disabled; a missing page leaves the state unchanged.
 */
package app.cytalio

import java.util.concurrent.CancellationException

internal suspend fun QbotBotListEngine.readCacheChunk(state: FetchState, offset: Int) {
    // Failures while reading the cache are logged and skipped; cancellation still propagates.
    try {
        val nextPage = state.source.cacheStore.read(state.cacheKey) {
            state.readCachedIds()
        } ?: return

        // The offset becomes the target batch size of the merged page.
        state.update { current ->
            applyPagedMetadata(
                state = current,
                page = nextPage,
                targetBatchSize = offset,
                allowFetch = false,
                loadedFromCache = true
            )
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        logEvent("cache_read_failed")
    }
}
