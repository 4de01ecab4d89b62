/*
 * Realtime event marking the end of a response, with an optional response id and a ResponseStatus.
 */
package app.realtime

class ResponseFinished(
    val responseID: String?,
    val status: ResponseStatus,
) : RealtimeEvent {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ResponseFinished) return false
        if (responseID != other.responseID) return false
        if (status != other.status) return false
        return true
    }

    override fun hashCode(): Int {
        // A null id contributes 0. For example, two events with null ids and equal status hash
        // alike and compare equal.
        var result = responseID?.hashCode() ?: 0
        result = 31 * result + status.hashCode()
        return result
    }

    override fun toString(): String {
        return "ResponseFinished(responseID=$responseID, status=$status)"
    }
}
