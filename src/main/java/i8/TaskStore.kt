package i8

import app.model.ArtifactOperation
import app.model.Create
import app.model.ExecutionStatus
import app.model.Marker
import app.model.MutationDelete
import app.model.Read
import app.model.TodoItem
import app.model.ToolUse
import app.model.Update

/**
 * The tasks of one turn's todo list as TurnSnapshotBuilder reads them (written from that
 * caller, a guess): the task ids in the order they came, each id's item, and a lookup by id. At most [capacity] tasks
 * are kept (TurnSnapshotBuilder asks for 18); a known id is updated in place.
 */
class TaskStore(val capacity: Int) {
    val taskIds: MutableList<String> = mutableListOf()
    val taskIndexes: MutableMap<String, TodoItem> = linkedMapOf()

    fun findTask(id: String): TodoItem? = taskIndexes[id]

    /** The kept tasks in the order they came. */
    fun allTasks(): List<TodoItem> = taskIds.mapNotNull { taskIndexes[it] }

    /**
     * Applies a task tool's [mutation] (TaskSyncState): a list read replaces the tasks with the listed ones, a single
     * read, create or update puts its task (an update of an unknown id changes nothing), a delete drops it. False for a
     * read with no result and for a new task once [capacity] are kept.
     */
    @Suppress("UNUSED_PARAMETER")
    fun accepts(tool: ToolUse, mutation: Marker): Boolean {
        when (mutation) {
            is Read -> {
                val result = mutation.result ?: return false
                if (mutation.kind == ArtifactOperation.LIST) { taskIds.clear(); taskIndexes.clear() }
                for (item in result.items) put(item.id, item.title, item.status)
            }
            is Create -> return put(mutation.id, mutation.title, mutation.status)
            is Update -> {
                val known = taskIndexes[mutation.id] ?: return true
                put(mutation.id, mutation.title ?: known.content, mutation.status ?: known.status)
            }
            is MutationDelete -> if (taskIndexes.remove(mutation.id) != null) {
                taskIds.remove(mutation.id)
                taskIds.forEachIndexed { i, id -> taskIndexes[id] = taskIndexes.getValue(id).copy(index = i + 1) }
            }
        }
        return true
    }

    private fun put(id: String, title: String, status: ExecutionStatus): Boolean {
        put(id, TodoItem(taskIds.indexOf(id).let { if (it < 0) taskIds.size + 1 else it + 1 }, status, title))
        return id in taskIndexes
    }

    fun put(id: String, item: TodoItem) {
        if (id !in taskIndexes) {
            if (taskIds.size >= capacity) return
            taskIds += id
        }
        taskIndexes[id] = item
    }
}
