/*
 * Wraps a run of tool-use groups so their tools read as one flat list, in item order.
 */
package app.model

data class ConsecutiveGroup(
    val items: List<ToolUseGroup>,
) : ToolUseGroup() {
    fun flattenItems(): List<ToolUse> {
        return buildList {
            for (item in items) {
                when (item) {
                    is Single -> add(item.toolUse)
                    is MergedGroup -> addAll(item.tools)
                }
            }
        }
    }

    /**
     * An empty run counts as finished; any tool not COMPLETED or FAILED makes this false.
     */
    fun allFinished(): Boolean {
        val allTools = flattenItems()
        return allTools.all { tool ->
            tool.status == RunStatus.COMPLETED || tool.status == RunStatus.FAILED
        }
    }
}
