/*
 * Loads the pinned task list for one session scope in two passes: a quick projection from the
 * account API when nothing is shown yet, then a full paged network fetch. Both passes publish a
 * PinnedTaskListState into the owner's pinnedTaskState and persist compact projections, tagged
 * CACHE or NETWORK. After a fetch, results are dropped if owner.pinnedSessionRequestId no longer
 * equals requestId or sessionScopeState holds another scope, so a newer sync must change the
 * request id. Other failures become an error on the current state under the same guard.
 */
package app.chat

import app.scopes.ScopeUtils
import app.telemetry.DataSource
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.model.ConversationThread
import app.model.RemoteSessionQuery
import app.model.SessionScope
import app.model.SessionSort
import app.model.VoiceHistoryConversation
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive

/**
 * Loads the pinned task list for [scope].
 *
 * When nothing is shown yet, the cached account page is projected first.
 * The list is then fetched page by page from the network and published
 * together with its voice conversations and session order. Results are
 * dropped once a newer request or another scope has taken over.
 */
internal class PinnedTaskSync(
    private val owner: ChatViewModel,
    private val scope: SessionScope,
    private val requestId: Long
) {
    suspend fun CoroutineScope.run() {
        try {
            val currentState = owner.pinnedTaskState.value
            // The first pass runs only when both lists are empty, so a visible list is not
            // replaced by the account page.
            val shouldFetch = currentState.pinnedTaskThreads.isEmpty() &&
                currentState.pinnedTaskVoiceConversations.isEmpty()
            if (shouldFetch) {
                // Only Default is sent as itself; every other scope is requested as None and
                // narrowed locally with matchesScope. This pass passes showArchivedState, while
                // the paged loop passes false.
                val fetched = owner.accountApi.fetchConversationThreadsPage(
                    RemoteSessionQuery(
                        scope.takeIf { it == SessionScope.Default } ?: SessionScope.None,
                        SessionSort.DATE,
                        0,
                        100,
                        null,
                        null,
                        false,
                        null,
                        true,
                        ScopeUtils.isOnlineOnly(scope),
                        owner.showArchivedState.value,
                        null
                    )
                )
                // Cancellation during the fetch surfaces here and is rethrown by the first catch,
                // not recorded as an error.
                currentCoroutineContext().ensureActive()
                // Drop the result when a newer request or another scope took over.
                if (requestId != owner.pinnedSessionRequestId ||
                    owner.sessionScopeState.value != scope
                ) {
                    return
                }

                // A null result leaves the state untouched and falls through to the network loop.
                fetched?.let { result ->
                    val threads = result.threads
                        .map { thread -> owner.lastUserMessageStore.applyWorkspaceName(thread) }
                        .sortedForSidebar()
                        .filter { scope == SessionScope.None || it.matchesScope(scope) }
                    // Only ordered IDs naming a shown thread or voice conversation are kept; e.g.
                    // order [a, b, v1] with threads [a] and voice [v1] projects [a, v1].
                    val joined = (threads.map { it.threadId } +
                        result.voiceConversations.map { it.id }).toSet()
                    val projectedPinned = result.orderedSessionIDs.filter { id -> id in joined }
                    owner.pinnedTaskState.value = PinnedTaskListState(
                        scope,
                        threads,
                        result.voiceConversations,
                        projectedPinned
                    )
                    owner.persistCompactSessionProjections(scope, DataSource.CACHE)
                }
            }

            val threads = ArrayList<ConversationThread>()
            val voiceConversations = ArrayList<VoiceHistoryConversation>()
            // One set for both threads and voice conversations, so an ID seen on any earlier page
            // is not added again.
            val seenIds = LinkedHashSet<String>()
            val orderedIds = ArrayList<String>()
            var offset = 0
            while (true) {
                // Kept so the loop can detect a nextOffset that does not move forward.
                val requestedOffset = offset
                val page = owner.fetchTaskListPage(
                    RemoteSessionQuery(
                        scope.takeIf { it == SessionScope.Default } ?: SessionScope.None,
                        SessionSort.DATE,
                        offset,
                        100,
                        null,
                        null,
                        false,
                        null,
                        true,
                        ScopeUtils.isOnlineOnly(scope),
                        false,
                        null
                    )
                )
                if (requestId != owner.pinnedSessionRequestId) {
                    return
                }
                if (owner.sessionScopeState.value != scope) {
                    return
                }
                // Keeps pinned, non-archived threads, and for scopes other than None only those
                // matching the scope; the first occurrence of an ID wins.
                for (thread in page.threads.sortedForSidebar()) {
                    if (thread.isPinned && !thread.isArchived()) {
                        if (scope != SessionScope.None && !thread.matchesScope(scope)) {
                            continue
                        }
                        if (seenIds.add(thread.threadId)) {
                            threads.add(thread)
                        }
                    }
                }
                for (conversation in page.voiceConversations) {
                    if (seenIds.add(conversation.id)) {
                        voiceConversations.add(conversation)
                    }
                }
                // IDs are appended only once and only if collected, so the order follows first
                // appearance across pages.
                orderedIds.addAll(
                    page.orderedSessionIDs.filter { id -> id in seenIds && id !in orderedIds }
                )
                // Paging continues only while hasMore is set and nextOffset exceeds the requested
                // offset; e.g. offset 100 with nextOffset 200 loops, while nextOffset 100 logs and
                // stops with what was gathered.
                if (page.hasMore) {
                    offset = page.nextOffset
                    if (offset > requestedOffset) {
                        continue
                    }
                    // The server reported more pages without advancing the offset.
                    AppLogger.log(
                        LogLevel.INFO,
                        "Alnevio.State",
                        "task_list_pinned_no_progress scope=" + ChatViewModel.scopeLabel(scope) +
                            " offset=" + requestedOffset,
                        null
                    )
                }
                break
            }

            // Reached only when the loop ends by break; a guard return above leaves these flags
            // and the state unchanged.
            owner.pinnedNeedsRefresh = false
            owner.pinnedLoadPending = false
            owner.pinnedTaskState.value = PinnedTaskListState(scope, threads, voiceConversations, orderedIds)
            owner.persistCompactSessionProjections(scope, DataSource.NETWORK)
            // The callback receives the state just published; voice rows are then upserted only if
            // a cache is set.
            owner.onPinnedTaskListLoaded(owner.pinnedTaskState.value)
            owner.voiceRowCache?.upsertRows(voiceConversations)
            AppLogger.log(
                LogLevel.INFO,
                "Alnevio.State",
                "task_list_pinned_received scope=" + ChatViewModel.scopeLabel(scope) +
                    " tasks=" + threads.size + " voice=" + voiceConversations.size,
                null
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // The error is set only while this request and scope are still current, and copy keeps
            // the earlier threads and order.
            if (requestId == owner.pinnedSessionRequestId && owner.sessionScopeState.value == scope) {
                owner.pinnedTaskState.value = owner.pinnedTaskState.value.copy(
                    error = describeError(e, owner.appContext)
                )
                AppLogger.log(
                    LogLevel.INFO,
                    "Alnevio.State",
                    "task_list_pinned_failed scope=" + ChatViewModel.scopeLabel(scope) +
                        " type=" + e.javaClass.simpleName,
                    null
                )
            }
        }
    }
}
