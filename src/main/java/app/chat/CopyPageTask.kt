// RepositoryHost.upload's run (a turn's copy); it builds
// ContinuationDispatcher variant 29 and DisposableEffectHandler mode 1, in their classes.
package app.chat

import androidx.lifecycle.Lifecycle
import app.model.VmTimelineItem
import app.cytalio.ContinuationDispatcher
import app.ui.LifecycleEventHandler
import java.util.UUID
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.job

/**
 * Runs one copy of a turn's history items while the host stays resumed. Each run stores its job in
 * the host's pendingJob and cancels whatever job was stored there before.
 */
internal class CopyPageTask(
    val copyHost: RepositoryHost,
    val copyStore: VmTimelineItem,
    val copyItems: List<app.model.VmHistoryItem>,
    val copyKey: String,
    val copyFlag: Boolean,
    val onProgress: (String) -> String,
    val onComplete: (String) -> Unit,
) {
    companion object {
        /**
         * A null lifecycle counts as resumed. Otherwise the check throws if the coroutine is no
         * longer active or the lifecycle is below RESUMED.
         */
        fun ensureResumed(
            scope: CoroutineScope,
            copyHost: RepositoryHost,
        ) {
            scope.ensureActive()
            val lc = copyHost.lifecycle
            if (lc != null && !lc.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                throw CancellationException("Copy page is not resumed")
            }
        }
    }

    suspend operator fun invoke(scope: CoroutineScope) {
        val host = copyHost.host
        val lifecycle = copyHost.lifecycle
        val pendingRequest = copyHost.pendingJob
        val copyJob = scope.coroutineContext.job
        // The new job is stored before the old one is cancelled, so pendingJob never points at a
        // job that is being cancelled by this run.
        val previous = pendingRequest.getAndSet(copyJob)
        if (previous != null) {
            previous.cancel(null)
        }

        // The random UUID gives each run a tag of its own, which is handed to the dispatcher and
        // released when the run ends.
        val copyTag = "vm-copy:${UUID.randomUUID()}"
        val copyRequest = LifecycleEventHandler(7, copyJob)

        try {
            lifecycle?.addObserver(copyRequest)
            ensureResumed(scope, copyHost)
            // The copy gets a quarter of the host budget; for example, a budget of 100 gives 25.
            val budget = host.budget / 4
            val dispatcher = ContinuationDispatcher(copyHost, copyTag, copyStore, 29)
            val block = DisposableEffectHandler(copyHost, copyJob, onComplete, scope, 1)
            // coroutineScope returns only after TurnCopyJob2 and any children it starts have
            // finished, so the finally block runs after all copy work.
            coroutineScope(
                TurnCopyJob2(copyStore, copyItems, copyHost.repository, dispatcher, block, copyFlag, copyKey, onProgress, budget),
            )
        } catch (e: Exception) {
            // A page that is no longer resumed reports cancellation instead of the failure.
            ensureResumed(scope, copyHost)
            // If the page is still resumed, the original failure propagates unchanged.
            throw e
        } finally {
            // The observer is removed on every exit path: success, failure or cancellation.
            lifecycle?.removeObserver(copyRequest)
            // Clear the pending request only while it still holds this job.
            while (!pendingRequest.compareAndSet(copyJob, null) && pendingRequest.get() === copyJob) {
            }
            // The tag is released after the loop, whether the copy succeeded, failed or was
            // cancelled.
            host.release(copyTag)
        }
    }
}
