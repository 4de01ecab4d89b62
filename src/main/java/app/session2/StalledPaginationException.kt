/*
 * Exception raised when history pagination stalls at a sequence number, which may be null; as a
 * data class, it compares by that number.
 */
package app.session2

/** ExpertAvatarHistoryPaginationStalled: stalled pagination at sequence number */
public data class StalledPaginationException(val sequenceNumber: Int?) : MessageException(
    "Expert avatar history pagination stalled at sequence $sequenceNumber.",
) {
    override fun toString(): String = "ExpertAvatarHistoryPaginationStalled(sequenceNumber=$sequenceNumber)"
}
