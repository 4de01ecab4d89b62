/*
 * Exposes one message's tool-use blocks as a ConfigSnapshot, reporting the message as summary,
 * blocks as items, start index as count.
 */
package app.model

data class Tool(
    val sourceMessage: Message2,
    val blocks: List<ToolUseBlock>,
    val startBlockIndex: Int,
) : ConfigSnapshot() {
    override fun getSummary(): Message2 = this.sourceMessage

    override fun getItems(): List<Any> = blocks

    override fun getCount(): Int = this.startBlockIndex
}
