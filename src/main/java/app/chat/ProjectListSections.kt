package app.chat

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.model.ConversationThread
import app.model.VoiceHistoryConversation
import app.ui.AppTheme
import java.time.Instant

// ---- The project task list's pieces (ProjectListContent) ----
// No file holds their bodies: written from ProjectListContent's calls and StatusTaskListContent's argument names
// (ProjectListContent's own parameter names are the decompiler's, shuffled); guesses named in README.

/** The automation list's presentation as the project list names its pinned automation entries. */
internal object AutomationTaskListPresentation {
    /** One pinned automation entry: the session id it stands for. */
    data class AutomationItem(val id: String)
}

/** A project section's own load state, by section key, as its header shows it. */
internal data class TaskSectionState(val isLoadingMore: Boolean = false, val error: ErrorMessage? = null)

/** The collapsed section keys as the project list reads them (projectSectionCollapseKey). */
internal val ProjectTaskListState.collapsedSections: Set<String> get() = collapsedKeys

/**
 * A section's threads and voice conversations as one row list, in [orderedSessionIDs]' order; rows that list does
 * not name follow, threads first. Each id shows once.
 */
internal fun mergeSessions(threads: List<ConversationThread>, voiceConversations: List<*>, orderedSessionIDs: List<String>): List<Timestamped> {
    val rows = LinkedHashMap<String, Timestamped>()
    threads.forEach { rows.putIfAbsent(it.id, TaskItem(it)) }
    voiceConversations.filterIsInstance<VoiceHistoryConversation>().forEach { rows.putIfAbsent(it.id, Voice(it)) }
    val ordered = orderedSessionIDs.distinct().mapNotNull { rows[it] }
    val named = orderedSessionIDs.toSet()
    return ordered + rows.values.filter { it.label !in named }
}

/**
 * The project list's shape of the header sections: the pinned sessions (threads and voice conversations merged in
 * [pinnedOrderedSessionIds]' order) under a "pinned" header that toggles them ([onTogglePinned]), then a gap: the two
 * framing rows ActionThunk counts. A thread's tap opens it ([onThreadClick]), a voice conversation's tap
 * [onVoiceConversationClick]; the active ids highlight their row.
 */
@Suppress("UNUSED_PARAMETER")
internal fun addSectionHeaders(
    scope: LazyListScope,
    pinnedThreads: List<ConversationThread>,
    isPinnedCollapsed: Boolean,
    onTogglePinned: () -> Unit,
    now: Instant,
    onThreadClick: (String) -> Unit,
    activeContextThreadId: String,
    onThreadContextMenuRequest: (String, Int) -> Unit,
    pinnedVoiceConversations: List<*>,
    onVoiceConversationClick: (String) -> Unit,
    onVoiceConversationContextMenuRequest: (String, ThreadContextMenuRequest) -> Unit,
    activeContextVoiceConversationId: String,
    pinnedOrderedSessionIds: List<String>,
) {
    if (pinnedThreads.isEmpty() && pinnedVoiceConversations.isEmpty()) return
    scope.item(key = "pinned", contentType = "section_header") {
        TaskSectionTitle("pinned", Modifier.clickable { onTogglePinned() })
    }
    if (!isPinnedCollapsed) {
        val rows = mergeSessions(pinnedThreads, pinnedVoiceConversations, pinnedOrderedSessionIds)
        scope.items(count = rows.size, key = { "pinned_" + rows[it].label }, contentType = { FunctionDispatch(20).invoke(rows[it]) ?: "row" }) { index ->
            ProjectSessionRow(rows[index], now, onThreadClick, activeContextThreadId, onThreadContextMenuRequest, activeContextVoiceConversationId, onVoiceConversationClick, onVoiceConversationContextMenuRequest)
        }
    }
    scope.item(key = "pinned_gap") { Spacer(Modifier.height(8.dp)) }
}

/**
 * The project list's shape of the automation section: the automation threads ([automation]'s threads) under a header
 * that collapses them ([AutomationHomeSection.toggle]), after a gap when a pinned section comes first; [pinnedItems]
 * (pinned elsewhere) stay out. Nothing when [shouldShowRegularSection] is false and no automation thread is listed.
 */
@Suppress("UNUSED_PARAMETER")
internal fun addAutomationSections(
    scope: LazyListScope,
    pinnedItems: List<AutomationTaskListPresentation.AutomationItem>,
    automation: AutomationHomeSection,
    now: Instant,
    onThreadClick: (String) -> Unit,
    activeContextThreadId: String,
    onThreadContextMenuRequest: (String, Int) -> Unit,
    hasPinnedSection: Boolean,
    shouldShowRegularSection: Boolean,
) {
    val pinnedIds = pinnedItems.map { it.id }.toSet()
    val threads = automation.threads.filterIsInstance<ConversationThread>().filter { it.id !in pinnedIds }.distinctBy { it.id }
    if (threads.isEmpty()) return
    if (hasPinnedSection) scope.item(key = "automation_gap") { Spacer(Modifier.height(16.dp)) }
    scope.item(key = "automation_header", contentType = "section_header") {
        TaskSectionTitle("automation", Modifier.clickable { automation.toggle() })
    }
    if (automation.collapsed) return
    val shown = if (automation.limit > 0) threads.take(automation.limit) else threads
    scope.items(count = shown.size, key = { "automation_" + shown[it].id }, contentType = { "automation_task" }) { index ->
        ProjectSessionRow(TaskItem(shown[index]), now, onThreadClick, activeContextThreadId, onThreadContextMenuRequest, "", {}, { _, _ -> })
    }
    if (automation.limit > 0 && threads.size > automation.limit) {
        scope.item(key = "automation_more") { TaskListLoadMoreRow(TaskListActions(automation.showMore)) }
    }
}

/** The project list's inline error beside its sections: the message and a retry ([onRetry]). */
@Composable
internal fun ProjectTaskListError(state: ProjectTaskListState, onRetry: () -> Unit) {
    Row(Modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 8.dp)) {
        Text(state.error?.message.orEmpty(), Modifier.weight(1f), color = AppTheme.colors.error)
        TextButton(onClick = onRetry) { Text("Retry") }
    }
}

/** A section's key as its actions name it (onToggleSection, onLoadMoreSection). */
internal val ProjectSectionState.keyName: String get() = key.toString()

/**
 * A project section's header: its project (workspace name, else its key) and session count; a tap collapses or
 * expands it ([ProjectTaskListActions.onToggleSection]). A section loading more shows so.
 */
@Composable
internal fun ProjectSectionHeader(
    section: ProjectSectionState,
    sectionStates: Map<String, TaskSectionState>,
    expanded: Boolean,
    actions: ProjectTaskListActions,
) {
    val title = section.presentation?.workspaceName ?: section.keyName
    TaskSectionTitle(
        (if (expanded) "" else "▸ ") + title + " (" + section.sessionCount + ")",
        Modifier.clickable { actions.onToggleSection(section.key.toProjectKey()) },
    )
    if (sectionStates[section.keyName]?.isLoadingMore == true || section.isLoadingMore) LinearProgressIndicator(Modifier.fillMaxWidth())
}

/**
 * One row of the project list: a thread (a tap [onThreadClick] with its id) or a voice conversation (a tap
 * [onVoiceConversationClick]); a long press asks for its context menu; the active one is highlighted.
 */
@Suppress("UNUSED_PARAMETER")
@OptIn(ExperimentalFoundationApi::class)
@Composable
internal fun ProjectSessionRow(
    session: Timestamped,
    now: Instant,
    onThreadClick: (String) -> Unit,
    activeContextThreadId: String,
    onThreadContextMenuRequest: (String, Int) -> Unit,
    activeContextVoiceConversationId: String,
    onVoiceConversationClick: (String) -> Unit,
    onVoiceConversationContextMenuRequest: (String, ThreadContextMenuRequest) -> Unit,
) {
    val voice = session is Voice
    val title = when (session) {
        is TaskItem -> threadDisplayTitle(session.thread)
        is Voice -> session.conversation.name
        else -> session.label
    }
    val active = session.label == if (voice) activeContextVoiceConversationId else activeContextThreadId
    Text(
        title,
        Modifier.fillMaxWidth()
            .combinedClickable(
                onClick = { if (voice) onVoiceConversationClick(session.label) else onThreadClick(session.label) },
                onLongClick = { if (voice) onVoiceConversationContextMenuRequest(session.label, ThreadContextMenuRequest()) else onThreadContextMenuRequest(session.label, 0) },
            )
            .padding(horizontal = 20.dp, vertical = 10.dp),
        color = if (active) AppTheme.colors.primary else AppTheme.colors.textPrimary,
        maxLines = 1,
        overflow = TextOverflow.Ellipsis,
    )
}

/** A section's more button: loads its next rows ([onMoreClick] with the section's key). */
@Composable
internal fun ProjectSectionMoreButton(section: ProjectSectionState, onMoreClick: (String) -> Unit) {
    if (section.isLoadingMore) {
        LinearProgressIndicator(Modifier.fillMaxWidth().padding(horizontal = 20.dp))
    } else {
        TextButton(onClick = { onMoreClick(section.keyName) }, modifier = Modifier.padding(horizontal = 8.dp)) { Text("Show more") }
    }
}

/** The list's more-projects item: loads the next page of projects ([onPageMoreClick]), a bar while one loads. */
@Composable
internal fun ProjectPageMoreItem(state: ProjectTaskListState, onPageMoreClick: () -> Unit) {
    if (state.isLoadingMoreProjects) {
        LinearProgressIndicator(Modifier.fillMaxWidth())
    } else {
        TaskListLoadMoreRow(TaskListActions(onPageMoreClick))
    }
}
