package app.feedback2

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.flow.update

/**
 * Awaits the resolved session id and stores it in the UI state.
 * Does nothing if [job] is no longer the view model's pending job.
 */
internal suspend fun resolveSessionIdState(
    viewModel: FeedbackViewModel,
    job: Deferred<String?>,
) {
    val sessionId = job.await()
    // Identity check drops a result from a job that was replaced while this one was awaited.
    if (viewModel.pendingJob !== job) return
    viewModel.uiState.update { state ->
        state.copy(sessionId = sessionId)
    }
    viewModel.saveDraftIfRecording("session_id_resolved")
}
