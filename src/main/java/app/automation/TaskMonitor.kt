package app.automation

/**
 * The runs last merged for each cloud task (by its stable key), kept by AutomationViewModel2 beside its
 * AutomationUiState: MergeSessionItems publishes a task's runs, the detail load reads and drops them.
 */
class TaskMonitor {
    var taskRuns: Map<String, List<Any>> = emptyMap()

    fun publish(task: AutomationTask, runs: List<Any>) {
        taskRuns = taskRuns + (task.stableKey to runs)
    }

    fun removeTaskRuns(key: String) {
        taskRuns = taskRuns - key
    }
}

/** A shown item's key: a run's source and run id (the state holds runs as Any), else its text. */
internal fun Any.stableKey(): String =
    (this as? AutomationRun)?.let { it.source.name + ":" + it.runId } ?: toString()

/** The cloud tasks last loaded, by stable key (AutomationSyncJob feeds it with each cloud page). */
class TaskCache {
    var itemsById: Map<String, AutomationTask> = emptyMap()

    fun cacheItems(items: List<AutomationTask>) {
        itemsById = itemsById + items.associateBy { it.stableKey }
    }
}
