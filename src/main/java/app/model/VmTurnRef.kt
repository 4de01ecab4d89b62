/*
 * Identifies a turn by id and revision, equal and hashed alike only when both match.
 */
package app.model

class VmTurnRef(val turnID: String, val revision: Long) {
    override fun equals(other: Any?): Boolean = when {
        this === other -> true
        other !is VmTurnRef -> false
        turnID != other.turnID -> false
        else -> revision == other.revision
    }

    override fun hashCode(): Int {
        var result = turnID.hashCode()
        // Long.hashCode folds both halves of the 64-bit revision into the Int.
        result = 31 * result + revision.hashCode()
        return result
    }

    override fun toString(): String = "VmTurnRef(turnID=$turnID, revision=$revision)"
}
