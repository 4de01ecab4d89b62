package app.chat

/**
 * Result of merging a segment, with the merged target id and the count of removed previews.
 */
data class CanonicalSegmentMergeResult(
    val messages: ArrayList<Any?>,
    val mergedTargetID: String,
    val removedPreviewCount: Int,
    val repeatedCmaSnapshot: Boolean,
)
