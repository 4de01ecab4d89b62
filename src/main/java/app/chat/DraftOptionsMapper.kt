/*
 * Copies a ScheduledWorkAnchors state, swapping in the drafts as threads and taking hasMore and
 * nextOffset from the given page.
 */
package app.chat

import app.model.ConversationThreadPage
import app.chat.PagedListState as ScheduledWorkAnchors
import app.model.ConversationThread as PickedComposerFile

internal class DraftOptionsMapper(
    private val drafts: List<PickedComposerFile>,
    private val draftOptions: ConversationThreadPage,
    private val mode: Int,
) : Function1<ScheduledWorkAnchors, ScheduledWorkAnchors> {
    /**
     * Builds a new state with copy, so the state passed in stays unchanged and any fields not
     * named keep their values.
     */
    override fun invoke(state: ScheduledWorkAnchors): ScheduledWorkAnchors {
        return when (mode) {
            0 -> state.copy(
                threads = drafts,
                hasMore = draftOptions.hasMore,
                nextOffset = draftOptions.nextOffset,
            )

            else -> state.copy(
                threads = drafts,
                hasMore = draftOptions.hasMore,
                nextOffset = draftOptions.nextOffset,
            )
        }
    }
}
