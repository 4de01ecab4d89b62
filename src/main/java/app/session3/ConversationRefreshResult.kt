package app.session3

import app.model.ConversationMessagePage
import app.model.ConversationThread
import app.model.RefreshMode

/**
 * What the detail refresh (conversationRefresh) hands back: the conversation with its messages cleared, the page that
 * carries them, and the history source it was loaded from. The frames name it CancelPairingContinuation, an R8 merge.
 */
internal class CancelPairingContinuation(
    val conversation: ConversationThread,
    val page: ConversationMessagePage,
    val source: RefreshMode,
)

/** The detail refresh's message merge; the frames name its holder AnalyticsTracker, an R8 merge. */
internal object AnalyticsTracker {
    /**
     * [base]'s page with the messages [conversation] already holds that the page lacks, in sequence order, the
     * sequences in [sequences] left out, at most [budget]'s message cap (the newest kept).
     */
    fun mergeMessages(
        base: ConversationMessagePage,
        conversation: ConversationThread,
        budget: app.model.ConversationWindowBudget,
        sequences: Set<Int>,
    ): ConversationMessagePage {
        val pageIds = base.messages.mapTo(HashSet()) { it.id }
        val merged = (base.messages + conversation.messages.filter { it.id !in pageIds })
            .filter { it.sequenceNumber == null || it.sequenceNumber !in sequences }
            .sortedBy { it.sequenceNumber ?: Int.MAX_VALUE }
            .takeLast(budget.countCap)
        return base.copy(messages = merged)
    }
}
