// Case 11 of the ViewModelCallback bag (app/chat/ViewModelCallback.kt); no file constructs the class (the home list's
// call resolves to a function of that name); moved here line for line, out of the build.
package app.chat
import app.model.ConversationThread
import app.model.DeliveredArtifactFile
import app.model.FileSyncState
import app.model.RemoteEnvironment
import app.model.WorkspaceNameMapper
import app.session3.CursorDirection
import app.session3.CursorRange
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

internal class ViewModelCallbackUncalled(
    private val viewModel: SessionController,
    private val caseId: Int,
) : (Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg: Any?): Any? = when (caseId) {
        11 -> {
            val pendingState = viewModel.getPendingIds()
            val scope = viewModel.getCoroutineScope()
            val range = arg as CursorRange
            val cursor = range.cursor
            val direction = range.direction
            // While a worker is active, the requested direction is queued and the worker session
            // reset instead of loading directly.
            if (viewModel.hasActiveWorker()) {
                viewModel.getActiveRequestsFlow().add(direction)
                viewModel.getWorkerSession()?.reset()
                if (direction == CursorDirection.LIVE) {
                    val dispatcher = viewModel.getActionDispatcher()
                    if (dispatcher.replayGuard()) {
                        // The replay resumes only when no session is pending or a reset was
                        // requested; both markers are cleared first so the next replay starts
                        // fresh.
                        if (dispatcher.pendingSessionId == null || dispatcher.pendingReset) {
                            dispatcher.pendingSessionId = null
                            dispatcher.pendingReset = false
                            viewModel.setPayloadBlocked("vm_memory_replay", false)
                            viewModel.resumeIfNeeded()
                        }
                    }
                }
            } else {
                when (direction) {
                    // ENTRY and LIVE launch jobs tracked in the pending set; the completion
                    // handler receives the job so it can be cleaned up afterwards.
                    CursorDirection.ENTRY -> scope.launch(block = SyncCoroutine2(viewModel)).apply { pendingState.add(this); invokeOnCompletion(JobCleanup(viewModel, this, 3)) }
                    CursorDirection.LATEST -> viewModel.getEventLog().refreshWindow()
                    CursorDirection.OLDER -> viewModel.getEventLog().loadOlder(cursor, viewModel.isOlderAllowed())
                    CursorDirection.NEWER -> viewModel.getEventLog().loadNewer(cursor)
                    CursorDirection.LIVE -> scope.launch(block = SessionRecoveryJob(viewModel)).apply { pendingState.add(this); invokeOnCompletion(JobCleanup(viewModel, this, 3)) }
                    else -> throw NoWhenBranchMatchedException()
                }
            }
            Unit
        }
        else -> throw IllegalArgumentException("ViewModelCallback case $caseId")
    }
}
