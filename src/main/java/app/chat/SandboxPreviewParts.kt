package app.chat

import androidx.compose.runtime.MutableState
import app.model.ConversationMode
import app.model.ConversationThread
import app.model.VoiceHistoryConversation

// What SandboxPreviewLoader's page callback (handleNextPageLoaded) reads; no file holds these.

/** One collapsed group's page request; the callback only compares it by identity with the pending one. */
class CollapsedPageRequest

/** A thread opened in chat mode (its IDE session mode is CHAT), which the collapsed list's auto-reveal skips. */
internal fun threadLooksLikeChat(thread: ConversationThread): Boolean = thread.ideSessionMode == ConversationMode.CHAT

/**
 * Sets the task list's collapsed date groups to [selection]: the view model's "date:" keys (as toggleCollapsed keeps
 * them, the other keys stay) and [collapsedBuckets]. [conversations] (the voice history shown beside them) is not
 * read.
 */
@Suppress("UNUSED_PARAMETER")
internal fun updateDateFilter(
    viewModel: SessionsViewModel,
    conversations: List<VoiceHistoryConversation>,
    collapsedBuckets: MutableState<Set<ThreadBucket>>,
    selection: Set<ThreadBucket>,
) {
    val others = viewModel.collapsedSections.value.filterNot { it.startsWith("date:") }
    viewModel.setCollapsedSections(others.toSet() + selection.map { "date:" + it.name })
    collapsedBuckets.value = selection
}
