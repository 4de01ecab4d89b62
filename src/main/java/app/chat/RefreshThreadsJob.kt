package app.chat

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import app.model.ConnectionState
import app.model.SessionScope
import kotlin.jvm.internal.Ref
import java.util.concurrent.CancellationException
import app.chat.ChatHelpers.buildErrorDisplay

internal suspend fun ChatViewModel.refreshThreads(
    selectedIndex: Int,
    jobScope: CoroutineScope,
    scope: SessionScope,
    result: Ref.ObjectRef<NextPageLoadResult?>,
) {
    val startTime = System.currentTimeMillis()
    try {
        val query = buildQuery(scopeState.value, sortState.value, selectedIndex)

        val page = loadSessions(query)
        // The load can suspend, so drop the result if this job was cancelled or the scope changed
        // meanwhile; otherwise stale rows would land in the new scope.
        if (!jobScope.isActive) return
        if (scopeState.value != scope) return

        val refreshedUiThreads = toUiModels(page.threads)
        // Filter out web and archived threads, keeping one row per thread id
        val pageUi =
            refreshedUiThreads.filter { !it.isWeb && !it.isArchived }.distinctBy { it.threadId }

        // Threads forced into the list for this scope; while voice is shown only those on this
        // page or voice-connected ones are kept
        val forcedVoiceThreads = threadFilter.forcedThreads(scope, pageUi)
        // Outside voice mode every forced thread is kept.
        val filteredForcedThreads = if (showVoiceState.value) {
            forcedVoiceThreads.filter { thread ->
                pageUi.contains(thread) ||
                    thread.connectionStatus == ConnectionState.CONNECTED
            }
        } else {
            forcedVoiceThreads
        }

        val incomingByThreadId = pageUi.associateBy { it.threadId }

        // Merge incoming payloads into the displayed rows for shared thread ids.
        val updatedExistingThreads = pagedState.value.threads.map { existing ->
            incomingByThreadId[existing.threadId] ?: existing
        }

        // Track which thread IDs are already in updatedExistingThreads
        val existingIds = updatedExistingThreads.map { it.threadId }.toSet()

        // Incoming threads that aren't already present are reported through the result
        val newThreads = pageUi.filterNot { existingIds.contains(it.threadId) }

        // Add forced threads that aren't already present
        val newForcedThreads =
            filteredForcedThreads.filterNot { existingIds.contains(it.threadId) }

        // Combine threads: updated existing + new forced
        val combinedThreads =
            updatedExistingThreads + newForcedThreads

        // Voice rows already shown keep their position; page rows with an id already present are
        // dropped by distinctBy, which keeps the first occurrence.
        val combinedVoiceSource = pagedState.value.voiceConversations + page.voiceConversations
        val combinedVoice = combinedVoiceSource.distinctBy { row -> row.id }

        // Update paged state with merged threads, combined voice, order, and pagination info
        pagedState.value = pagedState.value.copy(
            threads = combinedThreads,
            voiceConversations = combinedVoice,
            orderedIds = (pagedState.value.orderedIds + page.orderedSessionIDs).distinct(),
            hasMore = page.hasMore,
            nextOffset = page.nextOffset,
            errorDisplay = null
        )
        voiceRowCache?.upsertRows(page.voiceConversations)

        nextPageLoadResultSuccess(result, newThreads)
        // Keep the refresh running for at least 700 ms before clearing the refreshing flag
        val elapsed = System.currentTimeMillis() - startTime
        // Example: a load finishing in 250 ms waits another 450 ms, so the refreshing indicator
        // does not flicker off at once.
        if (elapsed < 700L) {
            delay(700L - elapsed)
        }

        // Checked again because the delay suspends and the scope may have changed during it.
        if (jobScope.isActive && scopeState.value == scope) {
            pagedState.value = pagedState.value.copy(isRefreshing = false)
        }
    } catch (e: CancellationException) {
        // Rethrown so cancellation is not reported as a load failure by the generic handler below.
        throw e
    } catch (e: Exception) {
        // Errors from a cancelled job or a superseded scope are dropped silently, leaving the
        // result unset.
        if (jobScope.isActive && scopeState.value == scope) {
            pagedState.value = pagedState.value.copy(
                isRefreshing = false,
                errorDisplay = buildErrorDisplay(e, errorSource)
            )
            result.element = NextPageLoadResult(OperationResult.FAILURE)
        }
    }
}

/**
 * Success carries only threads not already displayed, not the whole page.
 */
private fun nextPageLoadResultSuccess(
    result: Ref.ObjectRef<NextPageLoadResult?>,
    newThreads: List<app.model.ConversationThread>,
) {
    result.element = NextPageLoadResult(OperationResult.SUCCESS, newThreads)
}
