package app.cytalio

/**
 * A tab of the qbot task list. All asks for every task; the others ask the worker-tasks endpoint
 * for one status and keep only the tasks of that status when local copies are overlaid.
 */
enum class TaskFilter(val status: String?) {
    All(null),
    Pending("pending"),
    Running("running"),
    Completed("completed"),
    ;

    /** The status query of the worker-tasks request; null lists every task. */
    val query: String?
        get() = status

    companion object {
        /** Tabs shown while no counts are known. */
        val defaultTabs: List<TaskFilter> = listOf(All, Pending, Running, Completed)
    }
}
