/*
 * Wraps a block key as a titled summary whose title is a fixed context name and whose summary is a
 * label built from the key; identity rests on the key alone.
 */
package app.model

class Block : TitledSummary {
    val blockKey: String
    val contextName: String
    val label: String

    override fun getSummary(): String = label
    override fun getTitle(): String = contextName

    constructor(blockKey: String) : super() {
        this.blockKey = blockKey
        this.contextName = "block_context"
        // For key "a7" the label is "block:a7", which getSummary returns.
        this.label = "block:$blockKey"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Block) return false
        // Only blockKey is compared, matching hashCode, so blocks sharing a key are equal.
        if (this.blockKey != other.blockKey) return false
        return true
    }

    override fun hashCode(): Int = blockKey.hashCode()

    override fun toString(): String = "Block(blockKey=${this.blockKey})"
}
