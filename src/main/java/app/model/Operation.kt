/*
 * Pairs a tool use with its mutation marker and position, and estimates the operation's size as a
 * character count.
 */
package app.model

data class Operation(
    val tool: ToolUse,
    val mutation: Marker,
    val position: Position,
) {
    fun contentLength(): Int {
        val toolSize = this.tool.id.length + this.tool.name.length + (this.position.timelineOrder?.length ?: 0)
        // Only the mutation's text fields are counted, and Replace and unknown markers add zero.
        val mutationSize = when (val m = this.mutation) {
            is Create -> m.title.length + m.id.length
            is Update -> (m.title?.length ?: 0) + m.id.length
            is MutationDelete -> m.id.length
            is Replace -> 0
            is Read -> m.result?.estimateSize() ?: 0
            else -> 0
        }
        return toolSize + mutationSize
    }
}
