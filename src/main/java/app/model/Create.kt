/*
 * Represents a created item as a Marker value with an ID, a title and an execution status. Two
 * instances are equal only when all three match.
 */
package app.model

class Create(val id: String, val title: String, val status: ExecutionStatus) : Marker {
    override fun toString(): String = "Create(id=$id, title=$title, status=$status)"

    /**
     * Hashes the same three fields that equals compares, using the multiplier 31.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + status.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Create) return false
        if (id != other.id) return false
        if (title != other.title) return false
        if (status != other.status) return false
        return true
    }
}
