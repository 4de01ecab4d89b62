package app.ui2

/**
 * Wraps a map of tags as a value compared by map contents. EMPTY is one shared instance that
 * represents no tags.
 */
class Tags(val tags: Map<Any, Any?>) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Tags) return false
        return tags == other.tags
    }

    override fun hashCode(): Int {
        return tags.hashCode()
    }

    override fun toString(): String {
        return "Tags(tags=$tags)"
    }

    companion object {
        val EMPTY = Tags(emptyMap())
    }
}
