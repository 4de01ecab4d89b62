/*
 * Holds one page of timeline turns, whether more exist, and the sequence number that the next page
 * request starts after.
 */
package app.voice3

data class VoiceHistoryTimelinePage(
    val turns: List<VoiceHistoryTimelineTurn>,
    val hasMore: Boolean,
    val nextAfterSequenceNumber: Long,
) {
    override fun toString(): String =
        "VoiceHistoryTimelinePage(turns=$turns, hasMore=$hasMore, nextAfterSequenceNumber=$nextAfterSequenceNumber)"
}
