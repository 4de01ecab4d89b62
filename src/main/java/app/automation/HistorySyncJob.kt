package app.automation

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.model.ConversationThread
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive

class HistorySyncJob(
    private val source: AutomationSource2,
    private val pageSize: Int,
    private val repository: AutomationSessionRepository,
    private val session: AutomationTaskConversationGroup,
    private val forceRefresh: Boolean,
    private val loadingState: MutableState<Boolean>,
    private val pageCounter: MutableIntState,
    private val metadataState: MutableState<Map<String, String>>,
    private val itemsState: MutableState<List<ConversationThread>>,
    private val hasMoreState: MutableState<Boolean>,
    private val errorState: MutableState<Boolean>,
    private val cursorState: MutableState<String?>,
    private val knownKeys: Map<String, Any>,
    private val seenState: MutableState<Map<String, Boolean>>,
    private val resultState: MutableState<List<AutomationRun>>,
) {
    suspend fun sync(scope: CoroutineScope) {
        loadingState.value = true
        try {
            if (source == AutomationSource2.CLOUD) {
                // The first page uses the configured size and later pages use 100.
                val pageLimit = if (pageCounter.intValue == 0) pageSize else 100
                val page = repository.listSessionMembers(
                    taskId = session.task.automationId,
                    taskName = requireNotNull(session.thread).title,
                    forceRefresh = forceRefresh,
                    skip = pageCounter.intValue,
                    limit = pageLimit,
                )
                // After the suspending fetch, this stops a cancelled sync from writing a stale
                // page into state.
                coroutineContext.ensureActive()
                metadataState.value = metadataState.value + page.labels
                // Pages can overlap, so merging by id keeps the first copy of each thread.
                itemsState.value = (itemsState.value + page.sessions).distinctBy { it.id }
                hasMoreState.value = page.nextOffset != null
                // The next skip comes from the server's offset. A null offset leaves the counter
                // unchanged, and hasMore is already false in that case.
                page.nextOffset?.toInt()?.let { pageCounter.intValue = it }
                errorState.value = false
            } else {
                // The automation id is resolved once and cached in cursorState for later pages.
                val automationId = cursorState.value ?: repository.resolveAutomationId(session.task, session.thread?.id.orEmpty()).also { cursorState.value = it }
                val page = repository.fetchHistory(source, automationId, pageCounter.intValue)
                // Session ids already known or already checked are dropped, so unread statuses are
                // only fetched for sessions not yet seen.
                val missingSessions = (page.items.mapNotNull { it.sessionId }).distinct().filter { it !in knownKeys && it !in seenState.value }
                val unread: Map<String, Boolean> = try {
                    repository.fetchUnreadStatuses(source, ArrayList(missingSessions))
                } catch (error: CancellationException) {
                    throw error
                } catch (error: Exception) {
                    // Unread statuses are optional; a failed lookup leaves them empty.
                    emptyMap()
                }
                coroutineContext.ensureActive()
                resultState.value = (resultState.value + page.items).distinctBy { it.runId }
                seenState.value = seenState.value + unread
                // The offset advances by the number of items received. For example, skip 20 plus
                // 15 items gives 35.
                pageCounter.intValue = pageCounter.intValue + page.items.size
                // An empty page ends paging even if the server reports more, which keeps paging
                // from looping forever.
                hasMoreState.value = page.hasMore && page.items.isNotEmpty()
                errorState.value = false
            }
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            errorState.value = true
            AppLogger.log(LogLevel.INFO, "Alnevio.State", "automation_history_page_failed type=${error.javaClass.simpleName}", null)
        } finally {
            // Loading is cleared on every exit, including cancellation.
            loadingState.value = false
        }
    }
}
