/*
 * Builds the visible message slice for a session. It merges older messages with the fetched ones,
 * finds the target message by the session key, and trims the result to the controller's window
 * budget, preferring IDs already seen. It reports whether the newest message made it into the
 * window.
 */
package app.session3

import app.model.ConversationTimeline
import app.model.Message2
import app.cytalio.ui.QbotWindowHelpers as QbotUiHelpers

private class DiffEventsJob(
    private val state: SessionSnapshot,
    private val older: List<Message2>,
    private val current: PagingWindowController,
    private val seenIds: MutableSet<String>,
    private val cursor: Int?,
) {
    fun run(): TargetSlice {
        val fetchedItems = state.messages
        // The merge runs only when older messages exist, and the IDs of the fetched messages are
        // passed as preservedThreadIds.
        val mergedItems = if (older.isNotEmpty()) {
            ConversationTimeline.mergeMessages(
                messages = older + fetchedItems,
                fromNetwork = true,
                canonicalize = true,
                preservedThreadIds = fetchedItems.mapTo(HashSet(), Message2::messageId),
            )
        } else {
            fetchedItems
        }
        // targetMessage can be null, and threadId in the result is then null too.
        val targetMessage = QbotUiHelpers.findMessageByKey(state.sessionKey.messages, mergedItems)
        val window = QbotUiHelpers.selectMessagesWithinBudget(
            messages = mergedItems,
            selectedMessage = targetMessage,
            widGetBudget = current.windowBudget,
            preferredMessageIds = seenIds,
            cursor = cursor,
        )
        // A missing sequence number counts as Int.MIN_VALUE. If window and merged list are both
        // empty, both maxima are null, so reachedInputEnd is true; an empty window over a
        // non-empty list gives false.
        return TargetSlice(
            threadId = targetMessage?.messageId,
            threads = window,
            // True when the selected window already holds the highest sequence number.
            reachedInputEnd = window.maxOfOrNull { it.sequenceNumber ?: Int.MIN_VALUE } ==
                mergedItems.maxOfOrNull { it.sequenceNumber ?: Int.MIN_VALUE },
        )
    }
}
