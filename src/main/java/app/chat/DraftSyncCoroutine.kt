/*
 * Loads the next page of remote sessions into an ArchivePagerState. Eligible rows from the page
 * are merged into voiceRowsState and its voice conversations into archivedRowsState, and then the
 * paging cursor advances. The pin taken at the start is always released and the loading flag
 * cleared, whether the load succeeds, fails or is cancelled.
 */
package app.chat

import app.model.ConversationThread
import app.model.RemoteSessionQuery
import kotlin.collections.toList as toStableList
import kotlin.coroutines.cancellation.CancellationException

private class DraftSyncCoroutine(
    private val store: ArchivePagerState,
    private val request: RemoteSessionQuery,
) {
    suspend fun load() {
        val chatStore = store.store
        val loadingState = store.loadingState
        store.pinDepth++
        try {
            val page = chatStore.loadSessionPage(
                request.copy(
                    offset = store.maxPreloaded,
                    limit = request.limit,
                    includesVoice = false,
                ),
            )
            val voiceRows = store.voiceRowsState.value
            val remotePinnedRows = mutableListOf<ConversationThread>()
            for (row in page.threads) {
                if (chatStore.isEligible(row))
                    if (row.threadId !in store.pinnedIds) {
                        remotePinnedRows.add(row)
                    }
            }
            val merged = LinkedHashSet<String>()
            val uniqueRows = mutableListOf<ConversationThread>()
            // Rows already in voiceRows come first, so on a duplicate threadId the earlier row
            // wins: voiceRows [a, b] and page rows [b, c] give [a, b, c].
            for (row in (voiceRows + remotePinnedRows)) {
                if (merged.add(row.threadId)) {
                    uniqueRows.add(row)
                }
            }

            store.voiceRowsState.value = uniqueRows.toStableList()
            store.archivedRowsState.value = ArchivePagerState.mergeUniqueRows(
                store,
                store.archivedRowsState.value,
                page.voiceConversations,
            )
            store.rebuildVisible()
            store.canLoadMore = page.hasMore
            store.maxPreloaded = page.nextOffset
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the coroutine ends as cancelled instead of being treated
            // as a failed page.
            throw e
        } catch (ignored: Exception) {
            // Any other failure stops paging instead of propagating; the finally block still releases
            // the pin and loading flag.
            store.canLoadMore = false
        } finally {
            ArchivePagerState.releasePin(store)
            loadingState.value = false
        }
    }
}
