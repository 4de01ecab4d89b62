/*
 * Loads the first page of voice history into voiceListState. On a fresh load that has not
 * initialised yet, it first shows the cached list if the cache can be read and the list is empty.
 * It then fetches offset 0 from voiceHistoryLoader, replaces the state, and saves that page to the
 * cache. After the fetch, and on failure, it does nothing further once voiceHistoryPageIndex no
 * longer equals firstPageIndex.
 */
package app.chat
import app.diagnostics.AppLogger.infoState as log
import app.voice3.items

import java.util.concurrent.CancellationException

internal suspend fun ChatViewModel.loadVoiceHistoryPage0(
    preserveCurrentList: Boolean,
    firstPageIndex: Int,
    requestSource: String,
) {
    val next = voiceListState
    try {
        if (!preserveCurrentList && !next.value.hasLoadedInitial) {
            // A failing cache read becomes null and the code falls through to the network load.
            val cached = runCatching { cacheRepository.loadVoiceHistoryCache() }.getOrNull()
            // Hydrating from the cache also requires an empty list, so it never overwrites items
            // already shown.
            if (cached != null && firstPageIndex == voiceHistoryPageIndex && next.value.conversations.isEmpty()) {
                next.value = next.value.copy(
                    conversations = cached.items.toConversationSummaries(),
                    hasMore = cached.hasMore,
                    nextOffset = cached.nextOffset,
                    isInitialLoading = false,
                )
                log(
                    "voice_history_cache_hydrate source=$requestSource " +
                        "count=${cached.items.size}",
                )
            }
        }
        val firstPage = voiceHistoryLoader.loadLatest(0)
        if (firstPageIndex != voiceHistoryPageIndex) return
        // nextOffset is the number of items received, so 20 items lead the next page to start at
        // offset 20.
        next.value = VoiceHistoryListState(
            conversations = firstPage.items.toConversationSummaries(),
            nextOffset = firstPage.items.size,
            hasMore = firstPage.hasMore,
        )
        log(
            "voice_history_page0 source=$requestSource count=${firstPage.items.size} " +
                "has_more=${firstPage.hasMore}",
        )
        cacheRepository.persistSafely("voice list page0") {
            cacheRepository.saveVoiceHistoryCache(firstPage)
        }
    } catch (throwable: Exception) {
        // Cancellation is rethrown so the coroutine stops instead of showing an error.
        if (throwable is CancellationException) throw throwable
        if (firstPageIndex != voiceHistoryPageIndex) return
        // Keeps any listed conversations, clears both loading flags and attaches the mapped error
        // display.
        next.value = next.value.copy(
            isInitialLoading = false,
            isLoadingNext = false,
            error = ErrorMapper.buildErrorDisplay(throwable, errorReporter),
        )
        log(
            "voice_history_page0_failed source=$requestSource type=${throwable::class.java.simpleName}",
        )
    }
}
