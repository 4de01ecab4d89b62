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
}
