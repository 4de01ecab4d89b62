package app.chat

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.model.ConversationThread
import app.model.VoiceHistoryConversation
import java.time.Instant

// ---- The status task list's pieces (StatusTaskListContent) ----
// No file holds their bodies: written from StatusTaskListContent's calls; guesses named in README.

/** The status list's callbacks under the name its content builder uses. */
internal typealias StatusTaskListCallbacks = StatusTaskListActions

/** One status group of the list: the grouped list's section of threads. */
internal typealias StatusSectionGroup = GroupedListSection<ConversationThread>

/** The group's status, as its keys and collapse key ("status:<name>") name it. */
internal val GroupedListSection<*>.status: SessionItem get() = section

/** Whether the group's next page is loading. */
internal val GroupedListSection<*>.isLoadingMore: Boolean get() = loadingMore

/** The fixed items of the status list: the gap before a group and the footer after the last. */
internal object ActionStatus {
    val gapContent: @Composable LazyItemScope.() -> Unit = { Spacer(Modifier.height(16.dp)) }
    val footerContent: @Composable LazyItemScope.() -> Unit = { Spacer(Modifier.height(24.dp)) }
}

/**
 * The status list's shape of the header sections (named arguments): the pinned sessions as the project list draws
 * them; a missing voice callback does nothing.
 */
@JvmName("addStatusSectionHeaders")
internal fun LazyListScope.addSectionHeaders(
    pinnedThreads: List<ConversationThread>,
    isPinnedCollapsed: Boolean,
    onTogglePinned: () -> Unit,
    now: Instant,
    onThreadClick: (String) -> Unit,
    activeContextThreadId: String?,
    onThreadContextMenuRequest: (String, ThreadContextMenuRequest) -> Unit,
    pinnedVoiceConversations: List<VoiceHistoryConversation>,
    onVoiceConversationClick: ((String) -> Unit)?,
    onVoiceConversationContextMenuRequest: ((String, ThreadContextMenuRequest) -> Unit)?,
    activeContextVoiceConversationId: String?,
    pinnedOrderedSessionIds: List<String>,
) = addSectionHeaders(
    this, pinnedThreads, isPinnedCollapsed, onTogglePinned, now, onThreadClick, activeContextThreadId.orEmpty(),
    { id, _ -> onThreadContextMenuRequest(id, ThreadContextMenuRequest()) }, pinnedVoiceConversations, onVoiceConversationClick ?: {}, onVoiceConversationContextMenuRequest ?: { _, _ -> },
    activeContextVoiceConversationId.orEmpty(), pinnedOrderedSessionIds,
)

/** The status list's shape of the automation section (named arguments): as the project list draws it, [pinnedSessionIds] left out. */
@Suppress("UNUSED_PARAMETER")
@JvmName("addStatusAutomationSections")
internal fun LazyListScope.addAutomationSections(
    pinnedSessionIds: List<String>,
    automation: AutomationHomeSection,
    now: Instant,
    onThreadClick: (String) -> Unit,
    activeContextThreadId: String?,
    onThreadContextMenuRequest: (String, ThreadContextMenuRequest) -> Unit,
    hasPinnedSection: Boolean,
    shouldShowRegularSection: Boolean,
) = addAutomationSections(
    this, pinnedSessionIds.map { AutomationTaskListPresentation.AutomationItem(it) }, automation, now, onThreadClick,
    activeContextThreadId.orEmpty(), { id, _ -> onThreadContextMenuRequest(id, ThreadContextMenuRequest()) }, hasPinnedSection, shouldShowRegularSection,
)
