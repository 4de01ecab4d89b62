package app.model

/** TodoItem 列表 */
data class Todo(
    val toolUse: ToolUse,
    val items: List<TodoItem>,
    val isActive: Boolean,
    val executingItemIndices: Set<Int>?,
) {
    /**
     * Completed and failed items never count as executing, even when their index is listed.
     */
    fun isExecuting(item: TodoItem): Boolean =
        isActive && item.status != ExecutionStatus.COMPLETED && item.status != ExecutionStatus.FAILED &&
            if (executingItemIndices != null) {
                item.index in executingItemIndices
            } else {
                item.status == ExecutionStatus.IN_PROGRESS
            }

    val countCompleted: Int
        get() = items.count { it.status == ExecutionStatus.COMPLETED }

    /** [countCompleted], as the todo panel reads it. */
    fun completedCount(): Int = countCompleted

    /** Whether [item] is the one being worked on now ([isExecuting]). */
    fun isCurrent(item: TodoItem): Boolean = isExecuting(item)

    /** An active todo whose items have not come yet: its panel shows a spinner instead of progress. */
    val loading: Boolean
        get() = isActive && items.isEmpty()
}
