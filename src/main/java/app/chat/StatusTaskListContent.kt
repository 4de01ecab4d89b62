/*
 * Builds the lazy-list content for the status task list. ToContent captures the state, callbacks
 * and display inputs, and returns a LazyListScope lambda. When run, that lambda emits pinned
 * headers, automation sections, one block per status group and a footer, in that order. Collapse
 * is read from the state's collapsedKeys, and item keys are built from the status and thread ids.
 */
package app.chat

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import app.navigation.ScreenContent
import app.threads.ThreadListItem
import app.ui.screens.ComposableBlock
import java.time.Instant

internal fun StatusTaskListState.toContent(
    renderer: StatusTaskListCallbacks,
    now: Instant,
    activeContextId: String?,
    pinnedSessionIds: List<String>,
    sectionGroups: List<StatusSectionGroup>,
    showLeadingGap: Boolean,
): LazyListScope.() -> Unit {
    val state = this
    // Nothing is emitted here: items appear only when a LazyListScope runs this lambda, using the
    // values captured by this call.
    return {
                addSectionHeaders(
                    pinnedThreads = state.pinnedThreads,
                    isPinnedCollapsed = state.isPinnedCollapsed,
                    onTogglePinned = renderer.onTogglePinned,
                    now = now,
                    onThreadClick = renderer.onThreadClick,
                    activeContextThreadId = activeContextId,
                    onThreadContextMenuRequest = renderer.onThreadContextMenuRequest,
                    pinnedVoiceConversations = state.pinnedVoiceConversations,
                    onVoiceConversationClick = renderer.onVoiceConversationClick,
                    onVoiceConversationContextMenuRequest = renderer.onVoiceConversationContextMenuRequest,
                    activeContextVoiceConversationId = state.activeContextVoiceConversationId,
                    pinnedOrderedSessionIds = state.pinnedOrderedSessionIDs,
                )
                // HasPinnedSection is true when either pinned list has entries, and the regular
                // automation section is always turned off here.
                addAutomationSections(
                    pinnedSessionIds = pinnedSessionIds,
                    automation = state.automation,
                    now = now,
                    onThreadClick = renderer.onThreadClick,
                    activeContextThreadId = activeContextId,
                    onThreadContextMenuRequest = renderer.onThreadContextMenuRequest,
                    hasPinnedSection = state.pinnedThreads.isNotEmpty() || state.pinnedVoiceConversations.isNotEmpty(),
                    shouldShowRegularSection = false,
                )
                sectionGroups.forEachIndexed { index, group ->
                    val status = group.status
                    // Every group after the first gets a gap. The first group gets one only if
                    // showLeadingGap is set or a pinned thread or voice conversation exists. For
                    // example, with no pins, showLeadingGap false and groups A and B, only B gets
                    // a gap.
                    if (index > 0 || showLeadingGap || state.pinnedThreads.isNotEmpty() || state.pinnedVoiceConversations.isNotEmpty()) {
                        item(key = "gap_$status", content = ActionStatus.gapContent)
                    }
                    // Collapse is matched on status.name, so a stored key must read "status:NAME".
                    // A collapsed group keeps its sticky header but shows no threads and no
                    // load-more row.
                    val isCollapsed = "status:${status.name}" in state.collapsedKeys
                    stickyHeader(key = "header_$status", contentType = "section_header") {
                        ScreenContent(group, !isCollapsed, renderer)
                    }
                    if (!isCollapsed) {
                        // Duplicate thread ids are dropped, keeping the first, because a repeated
                        // key in a lazy list makes it throw.
                        val visibleThreads = group.threads.distinctBy { it.threadId }
                        items(
                            items = visibleThreads,
                            key = { thread -> "${group.status}_${thread.threadId}" },
                            contentType = { "thread" },
                        ) { thread ->
                            ThreadListItem(thread, activeContextId, now, renderer)
                        }
                        // A load-more row appears while more threads remain or a load is in
                        // progress.
                        if (group.hasMore || group.isLoadingMore) {
                            item(key = "loadmore_$status") { ComposableBlock(group, renderer) }
                        }
                    }
                }
                // The footer has no key, so the list tracks it by position.
                item(content = ActionStatus.footerContent)
            }
}
