package app.chat

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Runs [action] on [scope] one run at a time (ActionRunner is its run): a request while a run is on marks it to run
 * again once more; a run's result goes to [onRun] and its failure to [onCancel] only while no newer request came;
 * [onDone] tells whether it is busy. [generation] tells runs apart, so a cancelled runner's late result is dropped.
 */
class DebouncedJobRunner(
    private val scope: CoroutineScope,
    val action: suspend () -> Any?,
    val onRun: (Any?) -> Unit,
    val onCancel: (Exception) -> Unit,
    val onDone: (Boolean) -> Unit,
) {
    @Volatile
    var generation: Long = 0L

    @Volatile
    var wasRunning: Boolean = false

    private var job: Job? = null

    /** Starts a run, or has the running one run again once it ends. */
    fun requestRun() {
        if (job?.isActive == true) {
            wasRunning = true
            return
        }
        val token = ++generation
        job = scope.launch { ActionRunner(this@DebouncedJobRunner, token)() }
    }

    /** Stops the run; its result, if any still comes, is dropped. */
    fun cancel() {
        generation++
        job?.cancel()
        job = null
    }

    companion object {
        @JvmStatic
        fun requestRun(runner: DebouncedJobRunner) = runner.requestRun()
    }
}

/** The runner under the name PendingInteractionHandler's refresh branch requests it (requestRun). */
typealias RefreshTrigger = DebouncedJobRunner
