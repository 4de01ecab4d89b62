/*
 * Realtime event reporting an operation's id, kind and status. Equality, hashing and the text form
 * are all built from those three strings, so two updates with matching fields are equal.
 */
package app.realtime

class AgentOperationUpdated(
    val id: String,
    val kind: String,
    val status: String,
) : RealtimeEvent {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AgentOperationUpdated) return false
        if (id != other.id) return false
        if (kind != other.kind) return false
        if (status != other.status) return false
        return true
    }

    /**
     * Folds the fields in the same order that equals compares them, so equal updates always share
     * a hash.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + kind.hashCode()
        result = 31 * result + status.hashCode()
        return result
    }

    override fun toString(): String {
        return "AgentOperationUpdated(id=$id, kind=$kind, status=$status)"
    }
}
