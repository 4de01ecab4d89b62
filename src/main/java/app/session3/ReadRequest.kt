/*
 * Describes one session read and checks whether it already covers another read.
 */
package app.session3

data class ReadRequest(
    val sessionId: String,
    val seq: Int?,
    val uuid: String?,
    val survivesDispose: Boolean,
    val fromVmPublication: Boolean
) {
    /**
     * A uuid mismatch fails and a matching uuid from VM publication passes; otherwise other.seq
     * must be null or at most seq, e.g. 3 against 5.
     */
    fun matches(other: ReadRequest): Boolean {
        if (other.uuid != null && uuid != other.uuid) return false
        if (other.uuid != null && other.fromVmPublication) return true
        return other.seq == null || (seq != null && other.seq <= seq)
    }
}
