/*
 * Loads the first page of archived voice conversations, up to 20, into the store's voice history
 * state. The generation given at construction is compared with the store's current one after the
 * fetch and on failure, so results from a superseded load are dropped. Cancellation is rethrown.
 * Any other exception, including a missing repository, keeps the existing list, clears both
 * loading flags and sets an error.
 */
package app.chat

import app.diagnostics.LogLevel
import app.diagnostics.AppLogger
import app.model.VoiceHistoryConversation
import kotlinx.coroutines.CancellationException

class VoiceArchivePageLoader(
    private val store: ChatViewModel,
    private val generation: Int,
) {
    suspend fun load() {
        try {
            val page = requireNotNull(store.voiceHistoryRepository).fetchArchivedConversations(20)
            if (generation != store.voiceArchiveGeneration) return
            val unique = LinkedHashSet<String>()
            val conversations = mutableListOf<VoiceHistoryConversation>()
            for (conversation in page.conversations) {
                // Duplicate IDs keep their first occurrence. nextOffset counts the deduplicated
                // list, so a page of 20 with 2 repeats gives 18.
                if (unique.add(conversation.id)) {
                    conversations.add(conversation)
                }
            }
            store.voiceHistoryState.value = VoiceHistoryListState(conversations = conversations, hasMore = page.hasMore, nextOffset = conversations.size)
            AppLogger.log(level = LogLevel.INFO, tag = "Alnevio.State", message = "voice_archive_page0 count=" + page.conversations.size + " has_more=" + page.hasMore)
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            if (generation != store.voiceArchiveGeneration) return
            store.voiceHistoryState.value = store.voiceHistoryState.value.copy(isInitialLoading = false, isLoadingNext = false, error = ChatHelpers.buildErrorDisplay(error, store.errorSource))
            AppLogger.log(level = LogLevel.INFO, tag = "Alnevio.State", message = "voice_archive_page0_failed type=" + error::class.java.simpleName)
        }
    }
}
