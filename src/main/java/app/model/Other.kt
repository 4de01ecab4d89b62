/*
 * Exposes a source message and its blocks through ConfigSnapshot's accessors.
 */
package app.model

data class Other(
    val sourceMessage: Message2,
    val blocks: List<Any>,
    val startBlockIndex: Int,
) : ConfigSnapshot() {
    override fun getSummary(): Message2 = this.sourceMessage

    override fun getItems(): List<Any> = blocks

    /**
     * Reports startBlockIndex rather than the number of blocks.
     */
    override fun getCount(): Int = this.startBlockIndex
}
