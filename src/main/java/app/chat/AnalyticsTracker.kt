package app.chat

import app.model.ConversationMessagePage
import app.model.ConversationThread
import app.model.ConversationWindowBudget

/**
 * The conversation window's page merge that StateRecomputeLambda runs (written under the name it calls; no file holds
 * the bodies, each a guess from the names and the frame's checks).
 */
object AnalyticsTracker {
    /**
     * [previous]'s messages followed by [current]'s, one row a message id (the current page's copy wins, in the
     * previous order); the current page's paging and updates, the answered ids of both.
     */
    fun mergePages(previous: ConversationMessagePage, current: ConversationMessagePage): ConversationMessagePage {
        val byId = LinkedHashMap<String, app.model.Message>()
        for (message in previous.messages) byId[message.id] = message
        for (message in current.messages) byId[message.id] = message
        return current.copy(
            messages = byId.values.toList(),
            answeredRequestIDs = previous.answeredRequestIDs + current.answeredRequestIDs,
        )
    }

    /**
     * The merged page as the window keeps it for [thread]: the [excludedIds] rows dropped, then only the newest rows
     * the [budget] keeps ([ConversationWindowBudget.countCap]).
     */
    fun recompute(
        merged: ConversationMessagePage,
        @Suppress("UNUSED_PARAMETER") thread: ConversationThread,
        budget: ConversationWindowBudget,
        excludedIds: Set<String>,
    ): ConversationMessagePage {
        val kept = merged.messages.filterNot { it.id in excludedIds }
        return merged.copy(messages = kept.takeLast(budget.countCap))
    }
}
