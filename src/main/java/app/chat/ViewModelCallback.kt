/*
 * Routes one-argument callbacks to the held SessionController, chosen by caseId, mostly writing a
 * cast argument into a state holder or setter. Several ids share a branch, such as 6 and 28 or 8
 * and 26. Ids not listed fall through to the last branch, which expects a Boolean for the event
 * log's has-older flag. Case 11 holds the paging logic, which either notifies an active worker or
 * loads event-log windows and launches tracked coroutines.
 */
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

/** Single-argument callbacks on a [SessionController], selected by [caseId]. */
internal class ViewModelCallback(
    private val viewModel: SessionController,
    private val caseId: Int,
) : (Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg: Any?): Any? = when (caseId) {
        // The throwable is ignored; any failure routed here sends the user to login.
        0 -> Unit.also { val e = arg as Throwable; viewModel.navigateToLogin() }
        // Looks up the sync state by file path, using DEFAULT when the map has no entry.
        1 -> { val file = arg as DeliveredArtifactFile; viewModel.getFileStates().states[file.path] as FileSyncState? ?: FileSyncState.DEFAULT }
        // Clears the optimistic source only when it equals the given id; otherwise the unchanged
        // state is still passed with the same reason tag.
        2 -> Unit.also { val id = arg as String; viewModel.setLiveTurnState(viewModel.getComposerState().let { if (it.optimisticSourceUUID == id) it.copy(optimisticSourceUUID = null) else it }, "optimistic_removed") }
        // A non-terminal status clears the pending first turn; otherwise the cache refreshes only
        // when auto-resume is on and no context refresh is needed.
        3 -> Unit.also { val sid = arg as String?; viewModel.getCurrentSessionIdState().value = sid; if (SessionStatusUtils.isNonTerminalStatus(sid)) viewModel.clearFirstTurnStartPending("worker_active") else if (viewModel.getAutoResume() && !viewModel.needsContextRefresh()) viewModel.getCacheMap().refresh() }
        4 -> Unit.also { val awaiting = arg as Boolean; viewModel.getAwaitingResponse().value = awaiting }
        // A null environment falls back to the feature flag and active session: cloud sessions
        // qualify, Alnevio sessions only when they support remote file upload.
        5 -> { val environment = arg as RemoteEnvironment?; if (environment != null) viewModel.isAutoApproveEnvironment(environment) else if (viewModel.getFeatureFlags().enabled) { val s = viewModel.getActiveSession(); s != null && (s.isCloud || s.isAlnevio && s.supportsRemoteFileUpload) } else false }
        6, 28 -> viewModel.hasUnresolvedItems(arg as List<ChatItem>)
        // Once the scope is cancelled, coroutines that case 11 later launches on it are cancelled
        // immediately.
        7, 10 -> Unit.also { viewModel.getCoroutineScope().cancel(null) }
        8, 26 -> Unit.also { val m = arg as String; viewModel.setActiveMessageId(m) }
        9 -> Unit.also { val tag = arg as String; val s = viewModel.getActiveSession(); viewModel.logSnapshot(s, tag) }
        12, 17 -> Unit.also { val s = arg as ConversationThread; if (!viewModel.hasActiveWorker()) viewModel.updateRemoteSession(s) }
        13 -> viewModel.localizeInterrupts(arg as List<ChatItem>)
        14, 27 -> Unit.also { val set = arg as Set<String>; viewModel.setSelectedFiles(viewModel.getSelectedFiles().plus(set)) }
        // Keeps the larger of the current and new index, ignoring nulls: 4 and 7 give 7, 4 and
        // null give 4, two nulls give null. Id 21 instead overwrites without comparing.
        15, 22 -> Unit.also { val value = arg as Int?; viewModel.setLastIndex(listOfNotNull(viewModel.getLastIndex(), value).maxOrNull()) }
        16, 23 -> Unit.also { val e = arg as Int?; viewModel.getScrollIndexState().value = e }
        18 -> { val s = arg as ConversationThread; (viewModel.getAttachments().mapper as WorkspaceNameMapper).applyWorkspaceName(s) }
        19 -> Unit.also { val s = arg as ConversationItem; viewModel.setVisualizationState(s) }
        20 -> Unit.also { val t = arg as Boolean; viewModel.setEditorFocused(t) }
        21 -> Unit.also { viewModel.setLastIndex(arg as Int?) }
        24 -> Unit.also { val state = arg as Int?; viewModel.getBannerState().value = state }
        25 -> Unit.also { val id = arg as String?; viewModel.setLastModelId(id) }
        11 -> {
            val pendingState = viewModel.getPendingIds()
            val scope = viewModel.getCoroutineScope()
            val range = arg as CursorRange
            val cursor = range.cursor
            val direction = range.direction
            // With an active worker, the direction is recorded and the worker session reset; a
            // LIVE request that passes the replay guard, with no pending session or a pending
            // reset, clears both, unblocks the "vm_memory_replay" payload and resumes.
            if (viewModel.hasActiveWorker()) {
                viewModel.getActiveRequestsFlow().add(direction)
                viewModel.getWorkerSession()?.reset()
                if (direction == CursorDirection.LIVE) {
                    val dispatcher = viewModel.getActionDispatcher()
                    if (dispatcher.replayGuard()) {
                        if (dispatcher.pendingSessionId == null || dispatcher.pendingReset) {
                            dispatcher.pendingSessionId = null
                            dispatcher.pendingReset = false
                            viewModel.setPayloadBlocked("vm_memory_replay", false)
                            viewModel.resumeIfNeeded()
                        }
                    }
                }
            } else {
                // Without a worker, ENTRY and LIVE launch coroutines that are added to the pending
                // set with JobCleanup mode 3 on completion, while the other directions page the
                // event log; OLDER passes whether older loading is allowed.
                when (direction) {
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
        else -> Unit.also { val v = arg as Boolean; viewModel.getEventLog().setHasOlder(v) }
    }
}
