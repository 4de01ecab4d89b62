package app.tasks

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Runs one block on a scope, one run at a time: a request while a run is still going joins that run. The owner
 * cancels it when the scope's user goes away, so a pending run never outlives it.
 */
class TaskRunner(private val scope: CoroutineScope, private val block: suspend () -> Unit) {
    private var job: Job? = null

    /** Starts the block unless a run is still active, and returns the run. */
    fun run(): Job = synchronized(this) {
        job?.takeIf { it.isActive } ?: scope.launch { block() }.also { job = it }
    }

    fun cancel() {
        synchronized(this) {
            job?.cancel()
            job = null
        }
    }
}
