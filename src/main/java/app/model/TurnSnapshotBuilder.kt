package app.model

internal class TurnSnapshotBuilder {
    val taskStore = TaskStore(18)
    var base: ToolUse? = null
    var ids: MutableSet<String> = LinkedHashSet()
    val activeIds: MutableSet<String> = mutableSetOf()
    val indexes: MutableMap<String, MutableSet<String>> = mutableMapOf()
    var reopened: Boolean = false
    var stale: Boolean = false
    var closed: Boolean = false
    var changed: Boolean = false

    /** 构建快照；无基础工具则返回 null */
    fun buildSnapshot(): Todo? {
        val base = base ?: return null
        val taskIndexes = taskStore.taskIndexes
        val taskIds = taskStore.taskIds
        val taskIDs = taskIds.filter { it in ids }
        val taskIndexes2 = taskIDs.mapNotNull { taskIndexes[it] }
        // Counts only collected ids that have an index, so positions match taskIndexes2. For
        // example, with a, b and c stored and b active and in progress, the result is {2}.
        val activeIndexes = taskIds.filter { it in ids && taskIndexes.containsKey(it) }
            .withIndex().mapNotNull { (i, taskId) ->
                if (taskId in activeIds &&
                    taskStore.findTask(taskId)?.status == ExecutionStatus.IN_PROGRESS
                ) {
                    i + 1  // 1-based
                } else {
                    null
                }
            }.toSet()
        return Todo(base, taskIndexes2, activeIndexes.isNotEmpty(), activeIndexes)
    }

    /** 是否存在尚未结束的任务 */
    fun hasActiveTasks(): Boolean {
        // An id with no stored task counts as inactive, and any status except COMPLETED or FAILED
        // counts as active.
        return ids.any { id ->
            val task = taskStore.findTask(id) ?: return@any false
            task.status != ExecutionStatus.COMPLETED &&
                task.status != ExecutionStatus.FAILED
        }
    }
}
