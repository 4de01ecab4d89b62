package app.chat

import java.time.Instant

/** An entry of the automation task list: a task group or a single task. */
interface TaskListEntry {
    val id: String

    /** Pinned entries sort ahead of unpinned ones. */
    val pinned: Boolean

    /** When the entry's latest run started; newer entries sort first. */
    val startedAt: Instant
}

/** A single task of the list. */
data class TaskEntry(val item: TaskItem) : TaskListEntry {
    override val id: String get() = item.thread.id

    override val pinned: Boolean get() = item.thread.isPinned

    override val startedAt: Instant get() = item.timestamp
}

/** The task list: its entries in display order, and whether more can be loaded. */
data class TaskListPage(
    val groups: List<TaskListEntry>,
    val hasMore: Boolean,
)
