/*
 * Loads the next page of voice history from the given offset and merges it into the service's
 * state flow. The loader's request token is checked both after the load and after a failure. If it
 * no longer matches the service's current token, the result is dropped. On success the
 * conversations, paging fields and loading flags are replaced; on failure the loading flags are
 * cleared and an error is set.
 */
package app.chat

import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import java.util.concurrent.CancellationException
import app.voice3.items
import app.voice3.toErrorMessage

class VoiceHistoryLoader(
    val service: RuntimeSessionService,
    val offset: Int,
    val requestToken: Int
) {
    suspend fun loadNext() {
        try {
            val history = service.voiceHistoryRepository.loadLatest(offset)
            if (requestToken != service.currentRequestToken) return

            val current = service.stateFlow.value
            // distinctBy keeps the first item for each id, so held conversations win over repeats;
            // for example, 20 held plus 10 loaded with 2 repeats gives 28 items and nextOffset 28.
            val mergedItems = (current.conversations + history.items)
                .distinctBy { item -> item.id }

            service.stateFlow.value = current.copy(
                conversations = service.prepareConversations(mergedItems),
                hasMore = history.hasMore,
                nextOffset = mergedItems.size,
                isInitialLoading = false,
                isLoadingNext = false
            )
            AppLogger.log(
                level = LogLevel.INFO,
                tag = "Alnevio.State",
                message = "voice_history_next offset=$offset count=${history.items.size} has_more=${history.hasMore}"
            )
        } catch (error: CancellationException) {
            // Cancellation is rethrown ahead of the general catch so it is never stored as a load
            // error.
            throw error
        } catch (error: Exception) {
            // A stale request also leaves the state untouched on failure.
            if (requestToken != service.currentRequestToken) return

            val current = service.stateFlow.value
            service.stateFlow.value = current.copy(
                isInitialLoading = false,
                isLoadingNext = false,
                error = toErrorMessage(error, service.appContext)
            )
            AppLogger.log(
                level = LogLevel.INFO,
                tag = "Alnevio.State",
                message = "voice_history_next_failed offset=$offset type=${error::class.java.simpleName}"
            )
        }
    }
}
