package tasks

/** Holds the tasks scheduled on it, in the order they were added. */
class TaskQueue {
    @JvmField
    val tasks = ArrayList<ScheduledTask>()

    fun a(task: ScheduledTask) {
        tasks.add(task)
    }
}
