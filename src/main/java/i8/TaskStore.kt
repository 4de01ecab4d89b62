package i8

import app.model.TodoItem

/**
 * The tasks of one turn's todo list as TurnSnapshotBuilder reads them (sessions part, session 36; written from that
 * caller, a guess): the task ids in the order they came, each id's item, and a lookup by id. At most [capacity] tasks
 * are kept (TurnSnapshotBuilder asks for 18); a known id is updated in place.
 */
class TaskStore(val capacity: Int) {
    val taskIds: MutableList<String> = mutableListOf()
    val taskIndexes: MutableMap<String, TodoItem> = linkedMapOf()

    fun findTask(id: String): TodoItem? = taskIndexes[id]

    fun put(id: String, item: TodoItem) {
        if (id !in taskIndexes) {
            if (taskIds.size >= capacity) return
            taskIds += id
        }
        taskIndexes[id] = item
    }
}
