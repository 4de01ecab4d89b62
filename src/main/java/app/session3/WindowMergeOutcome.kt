package app.session3

import app.model.Message2

/** Result of folding a newer page into the current window. */
data class WindowMergeOutcome(
    val merged: List<Message2>,
    val trimmed: List<Message2>,
    /** Merged size minus current size. */
    val netNewCount: Int,
    /**
     * Height growth between the guard windows of the merged and the current list, 0 when nothing
     * new arrived or the growth is negative.
     */
    val pageHeightDp: Int,
    /** Renderable growth between the guard windows of the merged and the current list, clamped to 0. */
    val foldedRenderableDelta: Int,
    /** The anchor message is missing from the trimmed window. */
    val anchorWouldBeTrimmed: Boolean,
    /** The trimmed window contains no renderable message. */
    val windowRendersNothing: Boolean
)
