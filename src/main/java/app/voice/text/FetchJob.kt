package app.voice.text

import kotlinx.coroutines.Job

/** One fetch a FetchRegistry runs: its coroutine, the registry generation it started in, and whether it was cancelled. */
internal class FetchJob(val job: Job, val generation: Long) {
    @Volatile
    var cancelled = false
}
