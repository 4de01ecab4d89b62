/*
 * Builds the render key for one markdown block of a logical chat row.
 */
package app.chat

internal data class ConversationRenderRow(
    val logicalRow: KeyedItem,
    val markdown: VmPreparedMarkdown?,
    val blockIndex: Int
) {
    fun renderKey(): String {
        // Every block but the last gets a suffixed key; the last block, or a row without markdown,
        // reuses the row key. For a three-block row, block 0 becomes vm-render:<key>:block:0,
        // while block 2 is just <key>.
        return if (markdown != null && blockIndex != markdown.plan.blocks.lastIndex) {
            "vm-render:${logicalRow.key}:block:$blockIndex"
        } else {
            logicalRow.key
        }
    }
}
