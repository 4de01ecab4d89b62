/*
 * Builds the content of a project task list: an instance is passed to a lazy list as its content
 * lambda. Each call emits, in this order, pinned entries, automation sections, an optional error
 * row, one header plus rows per project section, paging controls and bottom padding. All input
 * comes from the constructor, and the only state read is the ProjectTaskListState snapshot,
 * including its collapsed-section set. Callbacks are handed on to the row and header composables
 * and are never invoked here.
 */
package app.chat

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import java.time.Instant

internal class ProjectListContent(
    private val state: ProjectTaskListState,
    private val onRefresh: () -> Unit,
    private val updatedAt: Instant,
    private val onSectionClick: (String) -> Unit,
    private val emptyMessage: String,
    private val onItemClick: (String, Int) -> Unit,
    private val onProjectClick: (String) -> Unit,
    private val onItemContextMenuRequest: (String, ThreadContextMenuRequest) -> Unit,
    private val headerTitle: String,
    private val pinnedItems: List<AutomationTaskListPresentation.AutomationItem>,
    private val footerState: AutomationHomeSection,
    private val sections: List<ProjectSectionState>,
    private val onRetry: () -> Unit,
    private val sectionStates: Map<String, TaskSectionState>,
    private val menuActions: ProjectTaskListActions,
    private val onMoreClick: (String) -> Unit,
    private val onPageMoreClick: () -> Unit,
) : (LazyListScope) -> Unit {
        /**
         * Items appear in the order they are emitted below, so moving a block moves it on screen.
         */
        override fun invoke(scope: LazyListScope) {
                val data = state
                val pinnedThreads = data.pinnedThreads
                val pinnedVoiceConversations = data.pinnedVoiceConversations
                val pinnedOrderedSessionIDs = data.pinnedOrderedSessionIDs
                val isPinnedCollapsed = data.isPinnedCollapsed
                // hasPinned counts pinned threads and voice conversations only; pinnedItems are
                // checked separately where gaps are decided.
                val hasPinned = pinnedThreads.isNotEmpty() || pinnedVoiceConversations.isNotEmpty()
                addSectionHeaders(
                    scope,
                    pinnedThreads,
                    isPinnedCollapsed,
                    onRefresh,
                    updatedAt,
                    onSectionClick,
                    emptyMessage,
                    onItemClick,
                    pinnedVoiceConversations,
                    onProjectClick,
                    onItemContextMenuRequest,
                    headerTitle,
                    pinnedOrderedSessionIDs,
                )
                addAutomationSections(
                    scope,
                    pinnedItems,
                    footerState,
                    updatedAt,
                    onSectionClick,
                    emptyMessage,
                    onItemClick,
                    hasPinned,
                    true,
                )
                // The error row is emitted only when there are sections to show alongside it.
                if (data.error != null && !sections.isEmpty()) {
                        scope.item(key = "project_partial_error", contentType = "error") {
                                ProjectTaskListError(data, onRetry)
                        }
                }
                // Example: with no pins, no pinned items and a null or hidden paged window,
                // section 0 gets no gap and every later section gets one.
                sections.forEachIndexed { index, section ->
                        // The first section only gets a gap when something is shown above it.
                        if (index > 0 || footerState.pagedWindow?.isVisible() == true || !pinnedItems.isEmpty() || !pinnedThreads.isEmpty() || !pinnedVoiceConversations.isEmpty()) {
                                // Keys embed section.key, and Compose requires item keys to be
                                // unique within one list, so two sections with the same key would
                                // fail.
                                scope.item(key = "project_gap_" + section.key) {
                                        Spacer(Modifier.height(16.dp))
                                }
                        }
                        val sectionKey = section.key
                        // Collapse state is looked up by projectSectionCollapseKey(sectionKey),
                        // not by the raw key; the header receives the negation, and a collapsed
                        // section emits only its header.
                        val contains = data.collapsedSections.contains(projectSectionCollapseKey(sectionKey))
                        scope.item(key = "project_header_" + sectionKey, contentType = "section_header") {
                                ProjectSectionHeader(section, sectionStates, !contains, menuActions)
                        }
                        if (!contains) {
                                // mergeSessions gets both lists and the section's
                                // orderedSessionIDs, and its result becomes this section's rows.
                                val sessions = mergeSessions(
                                    section.threads,
                                    section.voiceConversations,
                                    section.orderedSessionIDs
                                )
                                // Each row key comes from ActionHandler2 and is asserted non-null
                                // with !!, so a null key throws when the list asks for it.
                                scope.items(
                                    items = sessions,
                                    key = { ActionHandler2(27, section)(it)!! },
                                    contentType = FunctionDispatch(20)
                                ) { session ->
                                        ProjectSessionRow(
                                            session,
                                            updatedAt,
                                            onSectionClick,
                                            emptyMessage,
                                            onItemClick,
                                            headerTitle,
                                            onProjectClick,
                                            onItemContextMenuRequest
                                        )
                                }
                                // The per-section more button sits inside the expanded branch, so
                                // collapsed sections never show it.
                                if (section.hasMore) {
                                        scope.item(key = "project_section_more_" + sectionKey) {
                                                ProjectSectionMoreButton(section, onMoreClick)
                                        }
                                }
                        }
                }
                // Project-level paging comes after every section.
                if (data.hasMoreProjects) {
                        scope.item(key = "project_page_more") {
                                ProjectPageMoreItem(data, onPageMoreClick)
                        }
                }
                // This trailing spacer has no key, so Compose keys it by its position.
                scope.item {
                        Spacer(Modifier.height(24.dp))
                }
        }
}
