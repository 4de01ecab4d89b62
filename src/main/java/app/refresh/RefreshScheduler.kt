package app.refresh

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * A periodic refresh: [schedule] waits [intervalMillis] and then runs [refresh] when [isDue] still
 * holds; a new schedule replaces the waiting one. [ready] marks a refresh requested now: the next
 * schedule runs it without waiting.
 */
class RefreshScheduler(
    private val scope: CoroutineScope,
    private val refresh: () -> Any?,
    private val isDue: () -> Any?,
    private val intervalMillis: Long = DEFAULT_INTERVAL_MS,
) {
    var ready = false
    private var job: Job? = null

    fun schedule() {
        job?.cancel()
        val immediate = ready
        job = scope.launch {
            if (!immediate) delay(intervalMillis)
            ready = false
            job = null
            if (isDue() == true) refresh()
        }
    }

    fun cancel() {
        job?.cancel()
        job = null
        ready = false
    }

    companion object {
        const val DEFAULT_INTERVAL_MS = 30_000L
    }
}
