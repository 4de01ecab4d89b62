/*
 * Holds one chunk's ids with its lower cursor. Two chunks are equal only when both the ids and the
 * cursor match.
 */
package app.cytalio

data class IdCursorChunk(val lowerCursor: String?, val ids: MutableSet<String>) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is IdCursorChunk) return false
        if (ids != other.ids) return false
        if (lowerCursor != other.lowerCursor) return false
        return true
    }

    /**
     * The set's hash follows its contents, so mutating ids changes this chunk's hash while it sits
     * in a hashed collection.
     */
    override fun hashCode(): Int = ids.hashCode() * 31 + (lowerCursor?.hashCode() ?: 0)

    override fun toString(): String = "Chunk(ids=$ids, lowerCursor=$lowerCursor)"
}
