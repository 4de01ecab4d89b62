package app.navigation

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.withFrameNanos
import kotlinx.coroutines.CoroutineScope

/**
 * Except for the task list, waits for the next frame and then reports a visible, refreshable
 * page to [owner].
 */
class DeferredRefreshJob(
    private val label: String,
    private val refreshable: Boolean,
    private val owner: PageOpenTracker,
    private val visibleState: MutableState<Boolean>
) {
    suspend fun run(scope: CoroutineScope) {
        // The task list is never reported from this job.
        if (label == "task_list") return
        if (visibleState.value && refreshable) {
            // Suspends until the next frame, so the report follows the first drawn frame.
            // Visibility is read only before the wait and is not rechecked afterwards.
            withFrameNanos { }
            owner.onFirstFrame()
        }
    }
}
