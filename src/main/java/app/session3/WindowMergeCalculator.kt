/*
 * Merges a newer page into the current message list, trims the result to the display window, and
 * derives what a caller needs to keep its scroll position. That covers the net new count, height
 * and renderable growth, whether the anchor survives trimming, and whether anything renders. All
 * work happens in compute, which reads only constructor inputs.
 */
package app.session3

import app.layout.RowLayout
import app.model.ContextWindows
import app.model.ConversationTimeline
import app.model.Message2
import app.model.MessageVisibility

/** Folds a newer API page into the current window and computes every observable side output. */
internal class WindowMergeCalculator(
    private val current: List<Message2>,
    private val newer: List<Message2>,
    private val config: DisplayMode,
    private val ids: Set<String>,
    private val limit: Int?,
    private val anchorId: String?
) {
    fun compute(): WindowMergeOutcome {
        // An empty page skips merging; otherwise the combined list is merged together with the set
        // of ids already in current.
        val merged = if (newer.isEmpty()) current
        else ConversationTimeline.merge(
            current + newer,
            current.mapTo(HashSet(), Message2::id),
            6
        )
        val trimmed = ContextWindows.trim(merged, config.windowPolicy, ids, limit)
        val netNewCount = merged.size - current.size
        // Both guard windows are cut with the same limit so their heights can be compared.
        val guardBottom = ContextWindows.guardWindow(merged, limit)
        val guardCurrent = ContextWindows.guardWindow(current, limit)
        // Height growth is measured only when messages were added; for example, 120 minus 80 gives
        // 40, and any negative difference becomes 0.
        val pageHeightDp =
            if (netNewCount > 0) (RowLayout.measure(guardBottom, ids).height -
                RowLayout.measure(guardCurrent, ids).height).coerceAtLeast(0)
            else 0
        val foldedRenderableDelta =
            (config.renderableCount(guardBottom, ids) - config.renderableCount(guardCurrent, ids)).coerceAtLeast(0)
        val anchorWouldBeTrimmed = anchorId != null &&
            (trimmed.isEmpty() || trimmed.none { it.id == anchorId })
        val windowRendersNothing = !MessageVisibility.hasRenderable(trimmed, ids)
        return WindowMergeOutcome(
            merged, trimmed, netNewCount, pageHeightDp, foldedRenderableDelta,
            anchorWouldBeTrimmed, windowRendersNothing
        )
    }
}
