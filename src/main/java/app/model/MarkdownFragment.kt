/*
 * Holds one raw markdown fragment as an immutable value, identified by a delivery ID and an
 * ordinal, with an optional canonical ID.
 */
package app.model

class MarkdownFragment(val deliveryID: String, val ordinal: Int, val rawText: String, val canonicalID: String?) {
    /**
     * Recomputed on each read: delivery d with ordinal 2 gives the pair (d, 2). Unlike equals, the
     * key ignores rawText and canonicalID, so fragments with different text can share a key.
     */
    val key: Pair<String, Int>
        get() = Pair(this.deliveryID, this.ordinal)

    override fun toString(): String = "MarkdownFragment(deliveryID=$deliveryID, ordinal=$ordinal, rawText=$rawText, canonicalID=$canonicalID)"

    override fun hashCode(): Int {
        var result = deliveryID.hashCode()
        result = 31 * result + ordinal.hashCode()
        result = 31 * result + rawText.hashCode()
        result = 31 * result + (canonicalID?.hashCode() ?: 0)
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MarkdownFragment) return false
        if (deliveryID != other.deliveryID) return false
        if (ordinal != other.ordinal) return false
        if (rawText != other.rawText) return false
        if (canonicalID != other.canonicalID) return false
        return true
    }
}
