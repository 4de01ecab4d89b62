/*
 * Merges the previous and current message pages, recomputes the result against the thread, budget
 * and excluded ids, and then asks ConversationViewModel for a display mode. The recomputed page is
 * returned together with that mode's name.
 */
package app.chat

import app.model.ConversationMessagePage
import app.model.ConversationThread
import app.model.ConversationWindowBudget
import kotlin.jvm.internal.Ref

class StateRecomputeLambda(
    private val previousState: ConversationMessagePage,
    private val currentState: ConversationMessagePage,
    private val store: ConversationThread,
    private val source: ConversationWindowBudget,
    private val excludedIds: Set<String>,
    private val resolver: ConversationViewModel,
    private val counter: Ref.IntRef,
    private val threshold: Int,
) {
    fun compute(): Pair<ConversationMessagePage, String> {
        val merged = AnalyticsTracker.mergePages(previousState, currentState)
        val recomputed = AnalyticsTracker.recompute(merged, store, source, excludedIds)
        // True only when the previous page has a next sequence number below threshold, for example
        // 3 against a threshold of 5; a null number gives false.
        val cursorMoved = previousState.nextAfterSequenceNumber?.toInt()?.let { i ->
            i < threshold
        } == true
        // Bounds count as stable only when recomputing kept the current message count and the
        // cursor check above is false.
        val boundsStable = recomputed.messages.size == currentState.messages.size &&
            !cursorMoved
        // Reads the shared counter's value at call time, so a change made after this point does
        // not affect this result.
        val currentCounter = counter.element
        val showMode = ConversationViewModel.buildConversationState(
            resolver,
            store,
            recomputed,
            excludedIds,
            source,
            currentCounter,
            boundsStable
        ).name
        return Pair(recomputed, showMode)
    }
}
