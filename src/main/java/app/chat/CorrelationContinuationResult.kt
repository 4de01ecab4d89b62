/*
 * Pairs a mutable timeline list with a target index and a replaced ID.
 */
package app.chat

import app.model.VmTimelineItem

internal data class CorrelationContinuationResult(
    val messages: ArrayList<VmTimelineItem>,
    val targetIndex: Int,
    val replacedTargetID: String,
)
