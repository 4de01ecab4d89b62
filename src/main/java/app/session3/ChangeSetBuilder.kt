/*
 * Merges an older page into the current messages and reports the result as a WindowMergeOutcome.
 * It merges the two lists, trims the merged list to the controller's budget, and then counts
 * folded tokens and matching messages on the merged list and on the current list. Each reported
 * delta is the merged count minus the current count.
 */
package app.session3

import app.model.Message2
import app.model.ContextWindows
import app.model.ConversationTimeline
import app.model.MessageVisibility
import kotlinx.coroutines.CoroutineScope

/** Merges an older page into the current messages and measures the outcome. */
class ChangeSetBuilder(
    private val merge: Boolean,
    private val current: List<Message2>,
    private val older: List<Message2>,
    private val context: PagingWindowController,
    private val ids: Set<String>,
    private val limit: Int?,
    private val selectedId: String?,
) : suspend (CoroutineScope) -> WindowMergeOutcome {
    override suspend fun invoke(scope: CoroutineScope): WindowMergeOutcome {
        // When merge is false and the older page is empty, the current list is returned unchanged.
        // Otherwise the older messages go first, and the current message ids are passed as
        // existing tool call ids.
        val merged =
            if (merge) ContextWindows.mergeResults(current, older)
            else if (older.isEmpty()) current
            else ConversationTimeline.mergeMessages(
                messages = older + current,
                fillGaps = true,
                expandExecutionTurns = true,
                existingToolCallIds =
                    current.asSequence().map { message -> message.messageId }.toSet(),
            )
        val trimmed = ContextWindows.trimTail(merged, context.budget, ids, limit)
        // This can be zero or negative: 40 merged messages against 42 current gives -2, and the
        // folded delta is then 0.
        val netNewCount = merged.size - current.size
        val mergedComputed = ContextWindows.collectMessages(merged, limit = limit)
        val beforeComputed = ContextWindows.collectMessages(current, limit = limit)
        val foldedRenderableDelta =
            if (netNewCount > 0) {
                val mergedFolded = PatchSweep.countFoldedTokens(mergedComputed, ids).second
                val beforeFolded = PatchSweep.countFoldedTokens(beforeComputed, ids).second
                (mergedFolded - beforeFolded).coerceAtLeast(0)
            } else 0
        // Clamped at zero, so a merged list with fewer matches than the current list reports 0.
        val pageHeightDp =
            (PagingWindowController.countMatching(context, mergedComputed, ids) -
                    PagingWindowController.countMatching(context, beforeComputed, ids))
                .coerceAtLeast(0)
        val anchorWouldBeTrimmed =
            selectedId != null && trimmed.none { message -> message.messageId == selectedId }
        // Checked on the trimmed list, not the merged one.
        val windowRendersNothing = !MessageVisibility.hasPendingMessage(trimmed, ids)
        return WindowMergeOutcome(
            merged,
            trimmed,
            netNewCount,
            foldedRenderableDelta,
            pageHeightDp,
            anchorWouldBeTrimmed,
            windowRendersNothing,
        )
    }
}
