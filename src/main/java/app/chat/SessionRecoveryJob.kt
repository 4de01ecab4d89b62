package app.chat

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/**
 * Brings the detail back to the live tail: the event window is refreshed and the detail reloaded
 * without the loading indicator. The scope is not used.
 */
internal class SessionRecoveryJob(
    private val viewModel: SessionController,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.recoverLoad()
        viewModel.loadSessionDetail(false)
    }
}

/** Drops a finished load job from the controller's pending jobs; [kind] names the pending set. */
internal class JobCleanup(
    private val viewModel: SessionController,
    private val job: Job,
    private val kind: Int,
) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        viewModel.getPendingIds().remove(job)
    }
}
