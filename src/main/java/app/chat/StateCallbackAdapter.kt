/*
 * Wraps a receiver object and an integer kind as a one-argument function value, so that callbacks
 * of a session controller, a composer queue state, a lookup map or an audio pipeline can be stored
 * and passed around like lambdas. The invoke method switches on kind. Some branches only forward
 * to one receiver method. Others hold the whole update logic inline: reconciling composer queue
 * snapshots and request responses, keeping the live turn projection in step with history pages,
 * retiring finished turns, and driving the cloud sandbox boot UI. Every branch casts both the
 * receiver and the argument without checking them, so the kind and the receiver must be paired
 * correctly or invoke throws ClassCastException. Most branches return Unit; kinds 3 to 6 answer
 * yes/no questions, 9 and 28 return lookup results, and 27 returns a size estimate.
 */
package app.chat

import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.events.userInputOf
import app.model.Approval
import app.model.AskUserPrompt
import app.model.AvailableModelsUpdate
import app.model.AwaitingResponse
import app.model.CloudSandboxBootProgress
import app.model.LaunchKind as CloudSandboxBootStage
import app.model.ComposerOperation
import app.model.ComposerQueueCapability
import app.model.ComposerQueueResponse
import app.model.ComposerQueueSnapshot
import app.model.ComposerQueueSync
import app.model.ConversationMetadataUpdate
import app.model.ConversationThread
import app.chat.TurnWaitingPresentation as ConversationWaitingPresentation
import app.model.MessageRole
import app.model.StepStatus
import app.model.Turn
import app.model.VmHistoryTurn
import app.model.VmTimelineItem
import app.model.VmTurnProjection
import app.model.requestId
import app.model.isOptimisticUserMessage
import app.model.isPlaceholderMessage
import app.model.TaskStore
import app.session3.ComposerQueueState
import app.session3.PendingEditMessage as PendingQueueEntry
import app.session3.Preview
import app.audio.AudioPipeline as StateMachine
import kotlin.jvm.internal.FunctionReferenceImpl
import kotlinx.coroutines.launch

/**
 * Adapts state callbacks of [SessionController] and [ComposerQueueState] to function values.
 */
class StateCallbackAdapter : FunctionReferenceImpl, Function1<Any?, Any?> {
    /**
     * Selects the branch that invoke runs. It is set once by whichever constructor builds the
     * object and never changes afterwards.
     */
    @JvmField
    val kind: Int

    /**
     * General form that hands every piece of reference metadata straight to the superclass. The
     * caller must keep the name and signature consistent with kind, because nothing here checks
     * them against each other.
     */
    constructor(
        arity: Int,
        receiver: Any?,
        owner: Class<*>,
        name: String,
        signature: String,
        flags: Int,
        kind: Int,
    ) : super(arity, receiver, owner, name, signature, flags) {
        this.kind = kind
    }

    /**
     * Builds a one-argument reference owned by ComposerQueueState, taking its name and signature
     * from queueCallbackName and queueCallbackSignature for this kind. The receiver must be a
     * ComposerQueueState, because branches 13, 14, 21 and 22 cast it to that type. This
     * constructor takes (kind, receiver) while the controller form takes (controller, kind); the
     * different parameter order is what keeps the two overloads apart.
     */
    constructor(kind: Int, receiver: Any?) : super(
        1,
        receiver,
        ComposerQueueState::class.java,
        queueCallbackName(kind),
        queueCallbackSignature(kind),
        0,
    ) {
        this.kind = kind
    }

    /**
     * Builds a one-argument reference owned by SessionController, with the name and signature
     * chosen by kind. A kind that controllerCallbackName does not list falls back to the
     * observeBackgroundTasks name, so the reported name does not prove which branch invoke will
     * run.
     */
    constructor(controller: SessionController, kind: Int) : super(
        1,
        controller,
        SessionController::class.java,
        controllerCallbackName(kind),
        controllerCallbackSignature(kind),
        0,
    ) {
        this.kind = kind
    }

    /**
     * Reacts to a connection flag. Once the queue is disposed it does nothing at all. On connect
     * it marks the queue initialized and refreshes it. On disconnect it tears down all sync state
     * so that no half-finished exchange survives into the next session.
     */
    private fun connectionChanged(p1: Any?): Any {
        val connected = p1 as Boolean
        val queue = receiver as ComposerQueueState
        if (!queue.disposed) {
            queue.initialized = connected
            if (connected) {
                queue.refreshQueue()
            } else {
                // The sync record keeps its snapshot but loses the pending request id, the synced
                // flag and both buffers. With no pending id and isSynced false, accept falls
                // through to leaving the status as it is for every push, so the queue ignores
                // pushes until an answer carrying a newly pending request id comes back.
                queue.cancelRetry()
                val status = queue.queueStatus
                queue.updateQueueStatus(
                    status.copy(
                        pendingRequestId = null,
                        isSynced = false,
                        bufferedSnapshot = null,
                        bufferedForeignSnapshot = null,
                    )
                )
                queue.cancelReadOps()
                // Requests still in flight when the connection drops are marked as interrupted.
                for (entry in queue.requests.values.toList()) {
                    // GET and GET_ITEM reads are left out of the interrupted marking. Every other
                    // request still in the map is flagged, and hasCancelled records that at least
                    // one was. The flagged writes are settled later by accept once a fresh synced
                    // snapshot arrives.
                    if (!listOf(ComposerOperation.GET, ComposerOperation.GET_ITEM).contains(entry.request.operation)) {
                        entry.interrupted = true
                        queue.hasCancelled = true
                    }
                }
                // Runs after the flags change, so the refreshed statuses already see the
                // interrupted requests.
                queue.refreshStatuses()
            }
        }
        return Unit
    }

    /**
     * Turns one boot progress report into a new CloudSandboxBootUiState, shows the install failure
     * message at most once per failure run, and either re-arms or clears the boot timeout job
     * depending on the resulting status.
     */
    private fun applyCloudSandboxBootProgress(p1: Any?): Any {
        val progress = p1 as CloudSandboxBootProgress
        val workspace = (receiver as SessionController).workspaceState
        val stage = progress.stage
        val install = CloudSandboxBootStage.INSTALL
        // A non-failed INSTALL report re-arms the one-time install failure message. For example: a
        // failed INSTALL shows the message; a second failed INSTALL shows nothing; a successful
        // INSTALL resets the flag; the next failed INSTALL shows the message again. The two
        // conditions exclude each other, so checking the reset first changes nothing.
        if (stage == install && !progress.isFailed()) {
            workspace.installFailureShown = false
        }
        if (stage == install && progress.isFailed() && !workspace.installFailureShown) {
            workspace.installFailureShown = true
            workspace.showMessage(workspace.getString(2131886638))
        }
        val bootUi = workspace.bootUi
        val current = bootUi.currentState()
        val currentStatus = current.status
        val currentTitle = current.title
        val currentSubtitle = current.subtitle
        // A finished or different stage starts over with the default labels.
        val restart = currentStatus == CloudSandboxBootStatus.HIDDEN ||
            currentStatus == CloudSandboxBootStatus.COMPLETED ||
            currentStatus == CloudSandboxBootStatus.FAILED ||
            currentStatus == CloudSandboxBootStatus.TIMED_OUT ||
            current.stage != stage
        val labels = workspace.bootLabels(stage)
        val defaultSubtitle = labels.subtitle
        val defaultTitle = labels.title
        // When restart is true, the default title wins. Otherwise, if the current subtitle is set,
        // the default title is used whenever it is non-null and the current title is kept
        // otherwise. If the current subtitle is null, the current title is kept unless it is null
        // too, in which case the default title is used. Example: the same stage is in progress,
        // the current title is "A" and there is no subtitle, so "A" stays.
        val title = if (restart || (if (currentSubtitle != null) defaultTitle != null else currentTitle == null)) {
            defaultTitle
        } else {
            currentTitle
        }
        // The subtitle follows a simpler rule: the current subtitle survives unless the stage
        // restarts or there is no current subtitle yet.
        val subtitle = if (restart || currentSubtitle == null) defaultSubtitle else currentSubtitle
        // Failure outranks everything else. Next comes completion, either when the report's own
        // status is COMPLETED or when every visible step is COMPLETED or SKIPPED. Example: visible
        // steps [COMPLETED, SKIPPED] give COMPLETED. An empty visible list counts as complete only
        // if the report's own status says so; otherwise it stays IN_PROGRESS.
        val status = if (progress.isFailed()) {
            CloudSandboxBootStatus.FAILED
        } else if (
            progress.status == StepStatus.COMPLETED ||
            progress.visibleSteps().isNotEmpty() &&
            progress.visibleSteps().all { it.status == StepStatus.COMPLETED || it.status == StepStatus.SKIPPED }
        ) {
            CloudSandboxBootStatus.COMPLETED
        } else {
            CloudSandboxBootStatus.IN_PROGRESS
        }
        val progressStage = progress.stage
        val error = progress.error
        val errorCode = error?.code
        val errorMessage = error?.message
        // The error code is always copied into the state, but for the INSTALL stage the error
        // message is left out. Install failures instead reach the user through the one-time
        // message shown above.
        val state = CloudSandboxBootUiState(
            status,
            progressStage,
            progress.steps,
            progress.message,
            errorCode,
            if (progressStage == CloudSandboxBootStage.INSTALL) null else errorMessage,
            title,
            subtitle,
        )
        // Publishing the new state comes before the timer handling, so the UI already shows the
        // status that the timer decision is based on.
        bootUi.state.value = state
        when (status) {
            CloudSandboxBootStatus.IN_PROGRESS -> {
                // The deadline is measured from when the boot started, not from when this report
                // arrived, and lies 240000 ms after it. Example: startedAt at epoch 1,000,000 ms
                // gives a deadline of 1,240,000 ms. Each in-progress report replaces the job, so
                // only the latest deadline is ever pending.
                val deadline = progress.startedAt.toEpochMilli() + 240000L
                // The old job is cancelled before a new one is launched, so two timers for the
                // same boot never run side by side.
                bootUi.timeoutJob?.cancel(null)
                bootUi.timeoutJob = null
                bootUi.timeoutJob = bootUi.scope.launch { bootUi.expireAt(deadline) }
            }
            CloudSandboxBootStatus.COMPLETED,
            CloudSandboxBootStatus.FAILED,
            CloudSandboxBootStatus.TIMED_OUT,
            CloudSandboxBootStatus.HIDDEN -> {
                // Every status other than IN_PROGRESS only cancels and forgets the timer.
                bootUi.timeoutJob?.cancel(null)
                bootUi.timeoutJob = null
            }
        }
        return Unit
    }

    /**
     * The queue capability is pushed to the composer queue first, then the workspace applies the
     * whole update. An update without a capability leaves the queue's current capability
     * untouched.
     */
    private fun applyConversationMetadataUpdate(p1: Any?): Any {
        val update = p1 as ConversationMetadataUpdate
        val controller = receiver as SessionController
        val capability = update.queueCapability
        if (capability != null) {
            controller.composerQueue.updateCapability(capability)
        }
        controller.workspaceState.applyMetadataUpdate(update, true)
        return Unit
    }

    /**
     * Merges a queue snapshot, whether pushed or sent as the answer to a GET, into the queue's
     * sync record. It then settles the pending preview entries and the tracked requests against
     * that snapshot. It does nothing unless the queue is active and not disposed.
     */
    private fun accept(p1: Any?): Any {
        var incoming = p1 as ComposerQueueSnapshot
        val queue = receiver as ComposerQueueState
        val requests = queue.requests
        val steered = queue.steeredIds
        val revision = incoming.revision
        if (queue.isActive() && !queue.disposed) {
            val status = queue.queueStatus
            var buffered = status.bufferedSnapshot
            var pendingRequestId = status.pendingRequestId
            val current = status.snapshot
            val foreign = status.bufferedForeignSnapshot
            val requestId = incoming.requestId
            val queueId = incoming.queueId
            val next: ComposerQueueSync
            if (pendingRequestId != null && requestId == pendingRequestId) {
                // Answer to our own GET: take it, or a newer buffered snapshot of the same queue.
                if (current == null || current.queueId != queueId || revision >= current.revision) {
                    if (queueId != current?.queueId) {
                        buffered = foreign
                    }
                    if (buffered != null) {
                        if (buffered.queueId != queueId || buffered.revision <= revision) {
                            buffered = null
                        }
                        if (buffered != null) {
                            incoming = buffered
                        }
                    }
                    // A new sync record is built from only the snapshot and the synced flag. The
                    // pending request id it holds is what later decides whether this update counts
                    // as a resync.
                    next = ComposerQueueSync(snapshot = incoming, isSynced = true)
                } else {
                    next = status
                }
            } else {
                val synced = status.isSynced
                if (!synced && pendingRequestId != null) {
                    // Pushes arriving while a GET is pending are buffered until its answer.
                    next = if (requestId == null) {
                        // Only pushes without a request id get buffered. A same-queue push
                        // replaces the buffer when the buffer is empty or older. A push of another
                        // queue replaces the foreign buffer when that buffer is empty, belongs to
                        // a different queue, or is older. Example: foreign buffer revision 3 of
                        // queue B and a push of revision 2 of queue B keep revision 3. A push
                        // carrying a request id that does not match the pending one is ignored.
                        if (queueId == current?.queueId) {
                            if (buffered == null || buffered.revision < revision) {
                                status.copy(bufferedSnapshot = incoming)
                            } else {
                                status
                            }
                        } else if (foreign == null || foreign.queueId != queueId || foreign.revision < revision) {
                            status.copy(bufferedForeignSnapshot = incoming)
                        } else {
                            status
                        }
                    } else {
                        status
                    }
                } else if (synced && current != null && current.queueId == queueId && revision > current.revision) {
                    next = status.copy(snapshot = incoming)
                } else {
                    next = status
                }
            }
            // The identity comparison means an update that produced no new record has no side
            // effects and logs nothing.
            if (next !== status) {
                queue.updateQueueStatus(next)
                // An unsynced new record can only come from buffering, so the only thing to do is
                // log it.
                if (!next.isSynced) {
                    AppLogger.log(
                        LogLevel.INFO,
                        "Nimbus.State",
                        "composer_queue_snapshot_buffered sid=${queue.sessionId} revision=$revision",
                        null,
                    )
                } else {
                    val snapshot = next.snapshot
                    if (snapshot != null) {
                        val totalCount = snapshot.totalCount
                        val items = snapshot.items
                        // After this step, the local pending id stays non-null only if a GET was
                        // pending before and the new record no longer carries one. resynced is
                        // therefore true only for the update that closed a pending GET; plain
                        // synced pushes give false.
                        if (pendingRequestId == null || next.pendingRequestId != null) {
                            pendingRequestId = null
                        }
                        val resynced = pendingRequestId != null
                        val previousQueueId = current?.queueId
                        // When the queue id changes, the removed-key history and the steered set
                        // from the old queue are dropped before steered ids are pruned against the
                        // new items.
                        if (previousQueueId != null && previousQueueId != snapshot.queueId) {
                            queue.removedClientKeys.clear()
                            steered.value = emptySet()
                        }
                        val steeredBefore = steered.value
                        val itemIds = items.map { it.id }
                        // Steered ids stay only for items that are still in the snapshot.
                        steered.value = steeredBefore.intersect(itemIds.toSet())
                        // A pending preview is dropped once its item appears, matched either by
                        // acknowledgedId or by clientKey ignoring case. On a resync whose page
                        // holds the whole queue (totalCount equal to items.size), previews with a
                        // stale request id are dropped too. Example: totalCount 3 with 3 items
                        // drops a stale preview; totalCount 10 with 3 items keeps it.
                        val keptEntries = queue.pendingEntries().filter { entry ->
                            (!resynced || totalCount != items.size || !queue.staleRequestIds.contains(entry.requestId)) &&
                                items.none { item ->
                                    item.id == entry.acknowledgedId ||
                                        item.clientKey?.equals(entry.item.clientKey, ignoreCase = true) == true
                                }
                        }
                        queue.updatePendingEntries(keptEntries)
                        // After a resync, a preview that was acknowledged with an id but is still
                        // missing from the snapshot, and whose request is not stale, triggers one
                        // more refresh at the end of this method.
                        val needsRefresh = resynced && queue.pendingEntries().any {
                            it.acknowledgedId != null && !queue.staleRequestIds.contains(it.requestId)
                        }
                        // The GET that caused the resync, if it is still registered, completes
                        // here and clears the stale request ids. This is where an acknowledged GET
                        // actually finishes, since response leaves it open.
                        val pendingRequest = if (pendingRequestId != null) requests[pendingRequestId] else null
                        if (pendingRequest != null && pendingRequest.request.operation == ComposerOperation.GET) {
                            queue.staleRequestIds = emptySet()
                            queue.complete(pendingRequest)
                        }
                        // Keys are lowercased on both sides, so an ADD whose client key differs
                        // only in case still counts as confirmed. An ADD whose payload has no
                        // client key can never match, because mapNotNull keeps nulls out of the
                        // set.
                        val confirmedKeys = items.mapNotNull { it.clientKey?.lowercase() }.toSet()
                        for (entry in requests.values.toList()) {
                            val request = entry.request
                            val operation = request.operation
                            if (operation == ComposerOperation.ADD) {
                                val clientKey = request.payload?.clientKey?.lowercase()
                                if (confirmedKeys.contains(clientKey)) {
                                    queue.complete(entry)
                                    entry.onSuccess?.invoke()
                                    continue
                                }
                            }
                            // An interrupted request other than ADD or GET_ITEM fails once a fresh
                            // snapshot arrives. An interrupted ADD stays open so that a later
                            // snapshot can still confirm it by key.
                            if (entry.interrupted) {
                                val currentOperation = entry.request.operation
                                if (currentOperation != ComposerOperation.ADD && currentOperation != ComposerOperation.GET_ITEM) {
                                    queue.complete(entry)
                                    entry.onFailure?.invoke()
                                }
                            }
                        }
                        // The error flag is cleared on every applied synced snapshot. The retry is
                        // cancelled only if the stored record reports synced at this point.
                        queue.hasError.value = false
                        if (queue.queueStatus.isSynced) {
                            queue.cancelRetry()
                        }
                        queue.refreshStatuses()
                        if (needsRefresh) {
                            queue.refreshQueue()
                        }
                        val sid = queue.sessionId
                        AppLogger.log(
                            LogLevel.INFO,
                            "Nimbus.State",
                            "composer_queue_snapshot sid=$sid revision=${snapshot.revision} count=$totalCount",
                            null,
                        )
                    }
                }
            }
        }
        return Unit
    }

    /**
     * Handles the direct answer to one tracked request, found by its request id. Unknown request
     * ids and a disposed queue are ignored. Failures either retry or roll back; successes are
     * checked against per-operation acknowledgement rules before the request completes.
     */
    private fun response(p1: Any?): Any {
        val response = p1 as ComposerQueueResponse
        val queue = receiver as ComposerQueueState
        val steered = queue.steeredIds
        val status = response.status
        var content = response.content
        val action = response.action
        val itemId = response.itemId
        val requests = queue.requests
        val requestId = response.requestId
        val entry = requests[requestId]
        if (entry != null) {
            val onResult = entry.onResult
            val request = entry.request
            val operation = request.operation
            val requestedId = request.requestId
            if (!queue.disposed) {
                if (!response.succeeded) {
                    // A missing error code is treated as empty text. Any code containing
                    // INPUT_RESULT_UNKNOWN keeps the request and retries it instead of failing it.
                    val errorCode = response.errorCode ?: ""
                    if (errorCode.contains("INPUT_RESULT_UNKNOWN")) {
                        queue.retry(entry)
                    } else {
                        queue.complete(entry)
                        queue.removePending(requestedId)
                        // Only this exact code switches off every queue capability, as four false
                        // flags.
                        if (errorCode == "REMOTE_CONTROL_UNSUPPORTED") {
                            queue.updateCapability(ComposerQueueCapability(false, false, false, false))
                        }
                        // A failed ADD gives its text back to the draft through restoreDraft and
                        // does not call the callbacks. Any other failed operation calls onFailure
                        // and then hands onResult a null.
                        if (operation == ComposerOperation.ADD) {
                            queue.restoreDraft(entry)
                        } else {
                            entry.onFailure?.invoke()
                            onResult?.invoke(null)
                        }
                        queue.hasError.value = true
                        // A failed GET throws away the sync record's pending id, synced flag and
                        // buffers, the same way a disconnect does, before resyncing. Any other
                        // failure only refreshes the queue.
                        if (operation == ComposerOperation.GET) {
                            val queueStatus = queue.queueStatus
                            queue.updateQueueStatus(
                                queueStatus.copy(
                                    pendingRequestId = null,
                                    isSynced = false,
                                    bufferedSnapshot = null,
                                    bufferedForeignSnapshot = null,
                                )
                            )
                            queue.resync()
                        } else {
                            queue.refreshQueue()
                        }
                        val sid = queue.sessionId
                        AppLogger.log(
                            LogLevel.INFO,
                            "Nimbus.State",
                            "composer_queue_rejected sid=$sid requestID=$requestId operation=$operation",
                            null,
                        )
                    }
                } else {
                    val requestItemId = request.itemId
                    // Each operation has its own acknowledgement test. STEER needs the action
                    // "steer", or "queued" together with a queuedAt time. ADD needs a non-blank
                    // item id and a status of "queued" or "started". GET needs hasItem to be true.
                    // GET_ITEM needs the requested item id and content of at most 2,097,152
                    // characters. Anything else only needs the item id to echo the request.
                    // Example: an ADD with status "rejected" is not acknowledged.
                    val acknowledged = when (operation) {
                        ComposerOperation.STEER ->
                            action == "steer" || action == "queued" && response.queuedAt != null
                        ComposerOperation.ADD ->
                            itemId != null && !itemId.isBlank() && (status == "queued" || status == "started")
                        ComposerOperation.GET -> response.hasItem == true
                        ComposerOperation.GET_ITEM ->
                            itemId == requestItemId && content != null && content.length <= 2097152
                        else -> itemId == requestItemId
                    }
                    // A success response that fails its test is retried rather than treated as a
                    // failure.
                    if (!acknowledged) {
                        queue.retry(entry)
                    } else {
                        when (operation) {
                            // An acknowledged GET stays open here; accept completes it once the
                            // matching snapshot arrives.
                            ComposerOperation.GET -> {}
                            ComposerOperation.GET_ITEM -> {
                                queue.complete(entry)
                                val sentSnapshot = entry.statusAtSend?.snapshot
                                val currentSnapshot = queue.queueStatus.snapshot
                                // The content is only handed out if the item did not change since the request.
                                val unchanged = if (
                                    queue.isConnected() &&
                                    sentSnapshot != null &&
                                    currentSnapshot != null &&
                                    sentSnapshot.queueId == currentSnapshot.queueId &&
                                    sentSnapshot.revision == currentSnapshot.revision
                                ) {
                                    // Any revision change at all, even to an unrelated item, makes
                                    // the content count as changed. Example: sent at revision 6
                                    // and now at revision 7 hands out null.
                                    sentSnapshot.items.firstOrNull { it.id == requestItemId } ==
                                        currentSnapshot.items.firstOrNull { it.id == requestItemId }
                                } else {
                                    false
                                }
                                if (onResult != null) {
                                    if (content != null) {
                                        // Content is delivered only when the item is unchanged and
                                        // still present in the current snapshot. If the item is
                                        // missing from both snapshots, the two lookups return
                                        // equal nulls, but this presence check still forces null.
                                        val stillQueued = unchanged &&
                                            currentSnapshot != null &&
                                            currentSnapshot.items.any { it.id == requestItemId }
                                        if (!stillQueued) {
                                            content = null
                                        }
                                    } else {
                                        content = null
                                    }
                                    onResult.invoke(content)
                                }
                            }
                            else -> {
                                // An acknowledged ADD records the server's item id on its pending
                                // preview, so that accept can later match the preview by
                                // acknowledgedId. If the current snapshot already contains the
                                // item, the preview is removed at once.
                                if (operation == ComposerOperation.ADD) {
                                    if (queue.pendingEntries().any { it.requestId == requestedId }) {
                                        val updated = queue.pendingEntries().map { pending ->
                                            if (pending.requestId == requestedId) {
                                                PendingQueueEntry(pending.requestId, pending.item, itemId)
                                            } else {
                                                pending
                                            }
                                        }
                                        queue.updatePendingEntries(updated)
                                        AppLogger.log(
                                            LogLevel.INFO,
                                            "Nimbus.State",
                                            "composer_queue_preview sid=${queue.sessionId} requestID=$requestedId acknowledged=${itemId != null}",
                                            null,
                                        )
                                    }
                                    if (queue.queueStatus.snapshot?.items?.any { it.id == itemId } == true) {
                                        queue.removePending(requestedId)
                                    }
                                }
                                // Only an immediate "steer" action marks the item as steered; a
                                // STEER answered with "queued" does not.
                                if (operation == ComposerOperation.STEER && action == "steer" && requestItemId != null) {
                                    steered.value = steered.value + requestItemId
                                }
                                if (operation == ComposerOperation.STEER) {
                                    AppLogger.log(
                                        LogLevel.INFO,
                                        "Nimbus.State",
                                        "composer_queue_steer sid=${queue.sessionId} requestID=$requestId action=$action",
                                        null,
                                    )
                                }
                                // Every other acknowledged operation completes, reports success
                                // and then refreshes the queue so the snapshot reflects the
                                // change.
                                queue.complete(entry)
                                entry.onSuccess?.invoke()
                                queue.refreshQueue()
                            }
                        }
                    }
                }
            }
        }
        return Unit
    }

    /**
     * The following four helpers forward to single controller methods, casting the argument to the
     * type each method takes.
     */
    private fun observeBackgroundTasks(p1: Any?): Any {
        (receiver as SessionController).observeBackgroundTasks(p1 as List<*>)
        return Unit
    }

    private fun syncAwaitingAssistantResponseAfterReload(p1: Any?): Any {
        (receiver as SessionController).syncAwaitingAssistantResponseAfterReload(p1 as ConversationThread)
        return Unit
    }

    private fun applyHistoricalConversationMetadataUpdate(p1: Any?): Any {
        (receiver as SessionController).applyHistoricalConversationMetadataUpdate(p1 as ConversationMetadataUpdate)
        return Unit
    }

    /**
     * The argument itself is the controller, rather than the receiver. Example: messages totalling
     * 1000 content characters and 500 thinking characters give 1500 × 2 + 262144 = 265144, which
     * is added to baseMemoryEstimate. With no current thread, only the fixed overhead is added.
     */
    private fun estimateSessionSize(p1: Any?): Any {
        val controller = p1 as SessionController
        val messages = controller.currentThread()?.messages
        var textLength = 0L
        for (message in messages ?: emptyList()) {
            val withContent = textLength + message.content().length
            textLength = withContent + (message.thinking?.length ?: 0)
        }
        // Text is counted as UTF-16 plus a fixed overhead per session.
        return controller.baseMemoryEstimate() + (textLength * 2 + 262144L)
    }

    /**
     * Reads the receiver as a map keyed by strings. A missing key returns null, and a non-Int
     * value throws when cast.
     */
    private fun lookupValue(p1: Any?): Any? {
        val key = p1 as String
        return (receiver as Map<*, *>)[key] as Int?
    }

    /**
     * Each branch casts the receiver to the type its kind expects; the return value is Unit unless
     * noted.
     */
    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            // Clears the running status for this session id with an empty set before merging the
            // tool output preview. Kind 1 below runs only the merge.
            0 -> {
                val sid = p1 as String
                val render = (receiver as SessionController).conversationRenderer
                render.markRunningStatus(sid, setOf())
                render.mergeToolOutputPreviewIntoThread(null, sid)
                Unit
            }
            1 -> {
                val sid = p1 as String
                val render = (receiver as SessionController).conversationRenderer
                render.mergeToolOutputPreviewIntoThread(null, sid)
                Unit
            }
            2 -> {
                (receiver as SessionController).syncAwaitingAssistantResponseAfterReload(p1 as ConversationThread)
                Unit
            }
            3 -> (receiver as SessionController).isApprovalTracked(p1 as Approval)
            4 -> {
                val prompt = p1 as AskUserPrompt
                val controller = receiver as SessionController
                // A prompt counts as done when it is resolved or when the tracker no longer holds
                // its request in AwaitingResponse.
                val requestId = prompt.requestId
                val awaiting = controller.requestTracker.stateOf(requestId) is AwaitingResponse
                prompt.isResolved() || !awaiting
            }
            5 -> (receiver as SessionController).isPromptExpired(p1 as AskUserPrompt)
            6 -> {
                val approval = p1 as Approval
                val controller = receiver as SessionController
                // An approval counts as done when it has expired or the controller no longer
                // tracks it.
                controller.isApprovalExpired(approval) || !controller.isApprovalTracked(approval)
            }
            7 -> {
                // Sets isRemoteActive on the current thread; null is an allowed value.
                // updateThread is skipped when the copy equals the thread, and nothing happens
                // when there is no thread.
                val flag = p1 as Boolean?
                val controller = receiver as SessionController
                val thread = controller.currentThread()
                if (thread != null) {
                    val updated = thread.copy(isRemoteActive = flag)
                    if (updated != thread) {
                        controller.updateThread(updated)
                    }
                }
                Unit
            }
            8 -> {
                (receiver as SessionController).observeBackgroundTasks(p1 as List<*>)
                Unit
            }
            9 -> (receiver as SessionController).lookup(p1 as String)
            10 -> {
                // Records which turn owns each input key of a history turn. Keys longer than 144
                // UTF-8 bytes or containing a NUL character are skipped. A key is written only
                // when it does not already point to this turn and the owner map is still below
                // maxInputKeys. Example: with the cap reached, an existing key owned by another
                // turn is not reassigned either. The timeline is published only when the input was
                // confirmed or an owner was written.
                val update = p1 as VmHistoryTurn
                val controller = receiver as SessionController
                val projection = controller.vmProjection
                val confirmed = projection.confirmInput(update.identity(), update.updatedAt)
                val sourceIdentity = update.identity()
                val page = update.itemPage
                val inputIdentities = (page?.items ?: emptyList()).map { it.identity }
                val alreadyKnownInputs = projection.inputOwners // user inputs already known from previous batches
                val candidateInputs = inputIdentities.flatMap { VmTurnProjection.inputKeys(it) }
                val safer = candidateInputs.filter {
                    it.toByteArray(Charsets.UTF_8).size <= 144 && !it.contains('\u0000')
                }
                var knownInputUs = false
                for (inp in safer) {
                    if (alreadyKnownInputs[inp] != sourceIdentity && alreadyKnownInputs.size < projection.maxInputKeys) {
                        alreadyKnownInputs[inp] = sourceIdentity
                        knownInputUs = true
                    }
                }
                if (confirmed) {
                    val s = controller.currentThread()
                    AppLogger.log(
                        LogLevel.INFO,
                        "Nimbus.SSE",
                        "vm_input_confirmed sid=${s?.sessionId} turn=${update.turnId} order_known=true",
                        null,
                    )
                }
                if (confirmed || knownInputUs) {
                    controller.publishTimeline(true)
                }
                Unit
            }
            11 -> {
                // Applies one history page of a turn to the live projection. First it registers or
                // updates the turn, then settles optimistic user messages of an ended turn, then
                // claims buffered compat events, prunes messages and adjusts the waiting
                // presentation for an observed turn.
                val update = p1 as VmHistoryTurn
                val controller = receiver as SessionController
                val projection = controller.vmProjection
                val timelineBuf = projection.turns // ordered timeline buffer
                val revision = update.revision
                val turnId = update.turnId
                val page = update.itemPage
                val updatedAt = update.updatedAt
                var timelineShifted = false
                if (update.isActive()) {
                    val pageItems = page?.items
                    if (pageItems != null && !pageItems.isEmpty()) {
                        val sourceIdentity = update.identity()
                        var thread = projection.findTurn(sourceIdentity)
                        // Ended turns are never updated. A turn not seen before is accepted only
                        // when (updatedAt, turnId) sorts after latestOrder. Example: latest (t5,
                        // "b") accepts (t5, "c") but rejects (t5, "a"). A turn that is already
                        // known is updated even when its order is not newer.
                        if (thread == null || !thread.isEnded) {
                            val order = Pair(updatedAt, turnId)
                            val latest = projection.latestOrder
                            val accepted = if (latest != null) {
                                compareValuesBy(order, latest, { it.first }, { it.second }) > 0
                            } else {
                                true
                            }
                            if (thread != null || accepted) {
                                val batchInputs = VmTurnProjection.inputKeys(sourceIdentity).filter {
                                    it.toByteArray(Charsets.UTF_8).size <= 144 && !it.contains('\u0000')
                                }
                                var totalInputs = 0
                                for (thr in timelineBuf) {
                                    totalInputs += thr.inputKeys.size
                                }
                                val known = thread
                                val newInputs = batchInputs.count { known?.inputKeys?.contains(it) != true }
                                // Two caps apply. The input keys of all buffered turns plus the
                                // new ones must not exceed maxInputKeys, and a new turn is added
                                // only while fewer than 32 are buffered. Example: with 32 turns
                                // buffered, a new turn is dropped but known turns still update.
                                if (totalInputs + newInputs <= projection.maxInputKeys && (thread != null || timelineBuf.size < 32)) {
                                    if (thread == null) {
                                        thread = Turn(sourceIdentity, null)
                                        timelineBuf.add(thread)
                                        // Adding a new turn cancels any replay that was waiting
                                        // from an earlier retired turn.
                                        projection.pendingReplay = null
                                    }
                                    // The stored identity is sourceIdentity with eventID and uuid
                                    // filled in. Each falls back to the previously stored
                                    // messageId or clientMessageId when the update lacks it, so a
                                    // partial update never erases a known id.
                                    val messageId = sourceIdentity.messageId ?: thread.identity.messageId
                                    val clientMessageId = sourceIdentity.clientMessageId
                                    val effective = sourceIdentity.copy(
                                        eventID = messageId,
                                        uuid = clientMessageId ?: thread.identity.clientMessageId,
                                    )
                                    // changed is false only for an already observed turn whose
                                    // identity and updatedAt are both identical, so a repeated
                                    // page does not shift the timeline.
                                    val changed = !(thread.isObserved && thread.identity == effective && thread.updatedAt == updatedAt)
                                    thread.identity = effective
                                    thread.inputKeys.addAll(batchInputs)
                                    thread.updatedAt = updatedAt
                                    thread.isObserved = true
                                    thread.waitingUser = update.status == "waiting_user"
                                    // hasUserInput is sticky: once any page showed a user_text or
                                    // user_message item from the user, it stays true.
                                    thread.hasUserInput = thread.hasUserInput || (page?.items ?: emptyList()).any {
                                        it.role == "user" && listOf("user_text", "user_message").contains(it.kind)
                                    }
                                    projection.confirmInput(sourceIdentity, updatedAt)
                                    // latestOrder only moves forward, and only for orders that
                                    // passed the acceptance check above.
                                    if (accepted) {
                                        projection.latestOrder = order
                                    }
                                    val currentCopy = projection.currentTurn
                                    // The current turn is replaced only by a newer one or once it has ended.
                                    val promote = if (currentCopy != null && currentCopy !== thread && !currentCopy.isEnded) {
                                        val currentUpdatedAt = currentCopy.updatedAt
                                        if (currentUpdatedAt != null) {
                                            // A current turn without updatedAt that has not ended
                                            // is never displaced by another turn, because promote
                                            // is false in that case.
                                            compareValuesBy(
                                                order,
                                                Pair(currentUpdatedAt, currentCopy.identity.turnId ?: ""),
                                                { it.first },
                                                { it.second },
                                            ) > 0
                                        } else {
                                            false
                                        }
                                    } else {
                                        true
                                    }
                                    // sameIdentity holds when this turn's order is the latest one
                                    // recorded. Promotion needs promote plus one of: accepted,
                                    // already current, or sameIdentity. Switching the current turn
                                    // resets currentTurnState.
                                    val sameIdentity = order == projection.latestOrder &&
                                        (currentCopy == null || currentCopy.updatedAt != null)
                                    if (promote && (accepted || currentCopy === thread || sameIdentity)) {
                                        if (currentCopy !== thread) {
                                            projection.currentTurn = thread
                                            projection.currentTurnState = null
                                        }
                                        thread.isStale = false
                                    }
                                    // The timeline counts as shifted when the turn's data changed
                                    // or the current turn is different after this update.
                                    timelineShifted = changed || currentCopy !== projection.currentTurn
                                }
                            }
                        }
                    }
                }
                // The turn is looked up again so that the reconciliation below also runs for
                // inactive or rejected updates of a turn the projection already knows.
                val thread = projection.findTurn(update.identity())
                if (thread != null) {
                    if (thread.isEnded) {
                        // ---- consumeEndedInputFeedback ----
                        val i1 = thread.identity
                        // For an ended turn, the first visible top-level user item of this turn
                        // that matches its message, request or client message id decides the
                        // cleanup. Optimistic user messages with the same ids are removed. The
                        // loop stops after that item, or at once if there is no thread or nothing
                        // was removed.
                        val items = controller.timelineItems().filterIsInstance<VmTimelineItem>()
                        for (t in items) {
                            val entry = t.entry
                            val i2 = entry.item
                            if (entry.turnId == turnId) {
                                val i4 = i2.identity
                                if (i2.parentId == null && !i2.isHidden && i2.role == "user" &&
                                    listOf("user_text", "user_message").contains(i2.kind)
                                ) {
                                    val messageId = i1.messageId
                                    val clientMessageId = i1.clientMessageId
                                    val requestId = i1.requestId
                                    if (messageId != null && i4.messageId == messageId ||
                                        requestId != null && i4.requestId == requestId ||
                                        clientMessageId != null && i4.clientMessageId == clientMessageId
                                    ) {
                                        val s2 = controller.currentThread() ?: break
                                        val m2 = s2.messages
                                        val m3 = m2.filterNot { m ->
                                            isOptimisticUserMessage(m) &&
                                                (m.id == i1.messageId ||
                                                    requestId != null && m.requestId == requestId ||
                                                    clientMessageId != null && m.clientMessageId == clientMessageId)
                                        }
                                        if (m3.size == m2.size) break
                                        controller.updateThread(s2.withMessages(m3))
                                        AppLogger.log(
                                            LogLevel.INFO,
                                            "Nimbus.SSE",
                                            "vm_ended_input_reconciled sid=${s2.sessionId} turn=$turnId revision=$revision removed=${m2.size - m3.size}",
                                            null,
                                        )
                                        break
                                    }
                                }
                            }
                        }
                    }
                    if (thread.isObserved) {
                        // ---- reconcileEventsWithProjection ----
                        val keyIter = controller.bufferedEvents.iterator()
                        var claimed = 0
                        while (keyIter.hasNext()) {
                            val event = keyIter.next()
                            if (controller.compatEventTracker.isTracked(event.sequence) &&
                                projection.owns(event) &&
                                controller.isReplayable(event) &&
                                projection.claimEvent(event, false, false)
                            ) {
                                keyIter.remove()
                                controller.bufferedEventBytes -= SessionController.estimateSize(event)
                                controller.missingSequences.remove(event.sequence)
                                claimed++
                            }
                        }
                        if (claimed > 0) {
                            val sid = controller.logSessionId()
                            val odometer = controller.replayFromSequence()
                            AppLogger.log(
                                LogLevel.INFO,
                                "Nimbus.SSE",
                                "vm_compat_events_claimed sid=$sid count=$claimed replay_from=$odometer",
                                null,
                            )
                        }

                        // Two kinds of messages are removed. The first is optimistic user messages
                        // that this turn confirmed with user input and that match its ids. The
                        // second is non-placeholder assistant messages whose request id appears in
                        // this page's items.
                        val s2 = controller.currentThread()
                        val updatedThread = if (s2 != null) {
                            val m3 = s2.messages.filter { m ->
                                val requestId = m.requestId
                                val clientMessageId = m.clientMessageId
                                val confirmedInput = thread.hasUserInput && isOptimisticUserMessage(m) &&
                                    (m.id == thread.identity.messageId ||
                                        requestId != null && requestId == thread.identity.requestId ||
                                        clientMessageId != null && clientMessageId == thread.identity.clientMessageId)
                                val answered = m.role == MessageRole.ASSISTANT &&
                                    !isPlaceholderMessage(m) &&
                                    requestId != null &&
                                    (page?.items ?: emptyList()).any { it.identity.requestId == requestId }
                                !confirmedInput && !answered
                            }
                            s2.withMessages(m3)
                        } else {
                            null
                        }
                        controller.updateThread(updatedThread)

                        if (timelineShifted) {
                            // For the current turn, the waiting presentation is reconsidered when
                            // its input sequence is unknown or the presentation is settled or
                            // idle. Idle means no request id, no indicator, and requiresAction not
                            // false. It is reset to empty only if it shows no request or this
                            // turn's request; otherwise the same presentation is applied again.
                            if (projection.isCurrent(thread) &&
                                (thread.inputSequence == null || run {
                                    val presentation = controller.waitingPresentation()
                                    presentation.isSettled() ||
                                        presentation.requestId == null &&
                                        presentation.indicator == null &&
                                        presentation.requiresAction != false
                                })
                            ) {
                                var p = controller.waitingPresentation()
                                val nextRequestId = thread.identity.requestId
                                val presentedRequestId = p.requestId
                                if (presentedRequestId == null || presentedRequestId == nextRequestId) {
                                    p = ConversationWaitingPresentation(null, null, false)
                                }
                                controller.applyWaitingPresentation(p, "vm_running_input")
                            }
                            // A pending new-task message is cleared once this turn confirms user
                            // input for the same request id.
                            if (thread.hasUserInput && thread.identity.requestId != null) {
                                val pending = controller.pendingNewTaskMessage()
                                if (pending?.requestId == thread.identity.requestId) {
                                    controller.setPendingNewTaskMessage(null)
                                    AppLogger.logTask("new_task event=vm_input_confirmed sid=" + controller.logSessionId())
                                }
                            }

                            val s3 = controller.currentThread()
                            val sid = s3?.sessionId
                            val inputSeqKnown = thread.inputSequence != null
                            val current = projection.isCurrent(thread)
                            val waitingUser = thread.waitingUser
                            AppLogger.log(
                                LogLevel.INFO,
                                "Nimbus.SSE",
                                "vm_running_owner sid=$sid turn=$turnId revision=$revision input_seq_known=$inputSeqKnown current=$current waiting_user=$waitingUser",
                                null,
                            )
                        }
                        // A publish is forced when the timeline shifted or when the replay cursor
                        // has no sequence yet.
                        controller.publishTimeline(timelineShifted || controller.replayCursor.sequence == null)
                    }
                }
                Unit
            }
            12 -> {
                // Retires a turn that the projection has handed off. It removes the turn's
                // messages, input records and ownership, may set up the replay adoption, settles
                // the waiting presentation and interrupt state for the current turn, and finally
                // starts any pending terminal sync.
                val update = p1 as VmHistoryTurn
                val controller = receiver as SessionController
                val sourceIdentity = update.identity()
                val projection = controller.vmProjection
                val thread = projection.findTurn(sourceIdentity)
                val correlation = projection.turns
                if (thread != null) {
                    val y = projection.isCurrent(thread)
                    var feedback = thread.completionFeedback
                    // Completion feedback is kept only for the current turn, finishing with status
                    // "completed", with no interruption recorded on either the turn or the update.
                    if (!y || thread.wasInterrupted || update.isInterrupted || update.status != "completed") {
                        feedback = null
                    }

                    // ---- retireThreadMessages ----
                    val i = controller.currentThread()?.messages?.size ?: 0
                    val s2 = controller.currentThread()
                    // Every message whose id the turn owns is removed from the current thread.
                    controller.updateThread(s2?.withMessages(s2.messages.filter { !thread.messageIds.contains(it.id) }))

                    val i2 = thread.inputKeys
                    // o is true when hasLaterInput reports nothing after this turn's order key and
                    // the turn's inputSequence equals lastInputSequence.
                    val o = !projection.hasLaterInput(projection.orderKey(thread.identity)) &&
                        thread.inputSequence == projection.lastInputSequence
                    val own = VmTurnProjection.inputKeys(thread.identity)
                    // Input orders are removed for the identity's own keys that the turn never
                    // recorded in inputKeys. Owner entries are then matched through findTurn while
                    // the turn is still in turns, and removed.
                    for (s in own - i2) {
                        projection.inputOrders.remove(s)
                    }
                    val iterator2 = projection.inputOwners.entries.iterator()
                    while (iterator2.hasNext()) {
                        val (_, v) = iterator2.next()
                        if (projection.findTurn(v) === thread) {
                            iterator2.remove()
                        }
                    }
                    correlation.remove(thread)
                    if (projection.currentTurn === thread) {
                        projection.currentTurn = null
                        projection.currentTurnState = null
                    }
                    // A replay is prepared only when o holds and no turns remain. It carries the
                    // identity keys minus the recorded inputs, the turn id and the input sequence.
                    // If turns remain, any pending replay is cleared.
                    if (o) {
                        projection.pendingReplay = if (correlation.isEmpty()) {
                            TaskStore.PendingState(
                                VmTurnProjection.inputKeys(thread.identity) - i2,
                                thread.identity.turnId,
                                thread.inputSequence,
                                null,
                            )
                        } else {
                            null
                        }
                    }

                    // ---- prune buffered sideband ----
                    val events = controller.bufferedEvents
                    val snapshot = projection.pendingReplay
                    // Adopting a replay resets the retry count. With a sequence t1, and only if
                    // nothing was evicted and no buffered user input lies after t1, missing
                    // sequences from t1 upward are released and buffered events up to t1 are
                    // dropped. Example: t1 = 40 and missing {38, 41, 45} release 41 and 45, a
                    // count of 2. Otherwise the replay is dropped and the reason is logged.
                    if (snapshot != null) {
                        controller.replayRetryCount = 0
                        val t1 = snapshot.sequence
                        if (t1 == null) {
                            AppLogger.logSse(
                                "vm_replay_adopted_latest sid=${controller.logSessionId()} seq=null released_gaps=0",
                                LogLevel.INFO,
                            )
                        } else if (!controller.replayEvicted && events.none { userInputOf(it) != null && it.sequence > t1 }) {
                            val aboveLatest = controller.missingSequences.tailSet(t1)
                            val releasedGapCount = aboveLatest.size
                            aboveLatest.clear()
                            events.removeAll { it.sequence <= t1 }
                            AppLogger.logSse(
                                "vm_replay_adopted_latest sid=${controller.logSessionId()} seq=$t1 released_gaps=$releasedGapCount",
                                LogLevel.INFO,
                            )
                        } else {
                            projection.pendingReplay = null
                            val sid = controller.logSessionId()
                            val reason = if (controller.replayEvicted) "evicted" else "newer_input"
                            AppLogger.logSse(
                                "vm_replay_adopted_latest_skipped sid=$sid seq=$t1 reason=$reason",
                                LogLevel.INFO,
                            )
                        }
                    }
                    // Once the projection holds no turns, the compat tracker forgets every
                    // sequence.
                    if (correlation.toList().isEmpty()) {
                        controller.compatEventTracker.sequences.clear()
                    }

                    val sid = controller.currentThread()?.sessionId
                    val sizeAfter = controller.currentThread()?.messages?.size ?: 0
                    // Both values are read after the removal; removedWithSeconds is the drop from
                    // the count taken before it.
                    val removedWithSeconds = i - sizeAfter
                    val remaining = controller.currentThread()?.messages?.size ?: 0
                    AppLogger.logSse(
                        "vm_live_handoff sid=$sid removed=$removedWithSeconds remaining=$remaining",
                        LogLevel.INFO,
                    )
                    // For the current turn, a presentation showing this request or none gets an
                    // inactive indicator, no request id, and requiresAction true if it was set,
                    // null otherwise. If the applied presentation is settled, the turn stops
                    // running, its title is cleared and the kept feedback is shown.
                    if (y) {
                        var p = controller.waitingPresentation()
                        val rc574 = sourceIdentity.requestId
                        val rc575 = p.requestId
                        if (rc575 == null || rc575 == rc574) {
                            val boundary = p.indicator
                            p = ConversationWaitingPresentation(
                                boundary?.copy(isActive = false),
                                null,
                                if (p.requiresAction != null) true else null,
                            )
                        }
                        controller.applyWaitingPresentation(p, "vm_projection_terminal")
                        if (p.isSettled()) {
                            controller.turnRunning.value = false
                            controller.runningTurnTitle.value = null
                            if (feedback != null) {
                                AppLogger.logTurn(
                                    "turn_completion_feedback sid=${controller.logSessionId()} turn=${update.turnId} revision=${update.revision} phase=vm_handoff"
                                )
                                controller.completionFeedback.show(feedback)
                            }
                        }
                    }
                    // Interrupt state is reset only if some part of it is set. The generation is
                    // bumped, the transition logged, the flags and ids cleared, the timeout job
                    // cancelled, and the state published.
                    if (y) {
                        val v1 = controller.interruptController
                        val interrupting = v1.isInterrupting()
                        val pending = v1.interruptPending
                        if (interrupting || pending.value || v1.interruptRequest != null) {
                            v1.interruptGeneration += 1L
                            val wasInterrupting = v1.isInterrupting()
                            v1.logTransition("isInterrupting", wasInterrupting, false, "vm_terminal")
                            v1.setInterrupting(false)
                            pending.value = false
                            v1.interruptedIds = emptySet()
                            v1.interruptTimeoutJob?.cancel(null)
                            v1.interruptTimeoutJob = null
                            v1.publishState()
                        }
                    }
                    // Runs after all the state above has changed, even when the turn was not
                    // current.
                    val terminalSync = controller.pendingTerminalSync()
                    if (terminalSync != null) {
                        controller.scope.launch { controller.runTerminalSync(terminalSync) }
                    }
                }
                Unit
            }
            13 -> {
                // Handles the removal of an item by its client key, compared ignoring case. The
                // key is recorded in removedClientKeys, which is capped at 100 by dropping the
                // element its iterator returns first. Matching items are taken out of the steered
                // set, matching previews are dropped, and editing is cancelled if its item was
                // removed. The first open ADD with that key then completes as a success. Null or
                // blank keys and a disposed queue are ignored.
                val toolCallId = p1 as String?
                val queue = receiver as ComposerQueueState
                val seen = queue.removedClientKeys
                val pending = queue.steeredIds
                if (toolCallId != null && !toolCallId.isBlank() && !queue.disposed) {
                    seen.add(toolCallId.lowercase())
                    if (seen.size > 100) {
                        seen.remove(seen.first())
                    }
                    val pendingBefore = pending.value
                    val entries = queue.queueStatus.snapshot?.items ?: emptyList()
                    val ids = entries.filter { it.clientKey.equals(toolCallId, ignoreCase = true) }.map { it.id }
                    pending.value = pendingBefore - ids

                    // Pending entries of the removed item are dropped as well.
                    val deduped = queue.pendingEntries().filter { !it.item.clientKey.equals(toolCallId, ignoreCase = true) }
                    queue.updatePendingEntries(deduped)
                    if (ids.contains(queue.editingItemId())) {
                        queue.cancelEditing()
                    }

                    val dispatch644 = queue.requests.values.firstOrNull {
                        it.request.operation == ComposerOperation.ADD &&
                            it.request.payload?.clientKey.equals(toolCallId, ignoreCase = true)
                    }
                    if (dispatch644 != null) {
                        queue.complete(dispatch644)
                        // An ADD whose item was removed still counts as delivered. Example: an ADD
                        // keyed "K" is still open when "k" is removed, so its onSuccess runs.
                        dispatch644.onSuccess?.invoke()
                    }
                }
                Unit
            }
            14 -> connectionChanged(p1)
            15 -> {
                val id = p1 as String
                (receiver as SessionController).removeUnreconciledStreamingToolPlaceholders(id)
                Unit
            }
            16 -> {
                val id = p1 as String
                val controller = receiver as SessionController
                // While the controller is streaming, the reconciliation request is dropped rather
                // than deferred.
                if (!controller.isStreaming()) {
                    controller.restCache.scheduleReconciliation(id, false)
                }
                Unit
            }
            17 -> {
                (receiver as SessionController).observeBackgroundTasks(p1 as List<*>)
                Unit
            }
            18 -> applyCloudSandboxBootProgress(p1)
            19 -> {
                (receiver as SessionController).workspaceState.applyModelsUpdate(p1 as AvailableModelsUpdate, true)
                Unit
            }
            20 -> applyConversationMetadataUpdate(p1)
            21 -> accept(p1)
            22 -> response(p1)
            23 -> {
                (receiver as SessionController).observeLiveTurnMessages(p1 as List<*>)
                Unit
            }
            24 -> observeBackgroundTasks(p1)
            25 -> syncAwaitingAssistantResponseAfterReload(p1)
            26 -> applyHistoricalConversationMetadataUpdate(p1)
            27 -> estimateSessionSize(p1)
            // Any kind not matched up to this point falls to the else branch, which treats the
            // receiver as the imported StateMachine type and enqueues the argument as a ByteArray.
            28 -> lookupValue(p1)
            else -> (receiver as StateMachine).enqueue(p1 as ByteArray)
        }
    }

    /**
     * Supplies the reference name and signature for each kind used by the two typed constructors.
     * A kind that is not listed gets the fallback entry.
     */
    private companion object {
        /**
         * Only kinds 14, 21 and 22 have names of their own; every other kind, including 13, is
         * reported as acceptedUser.
         */
        fun queueCallbackName(kind: Int): String = when (kind) {
            14 -> "connectionChanged"
            21 -> "accept"
            22 -> "response"
            else -> "acceptedUser"
        }

        fun queueCallbackSignature(kind: Int): String = when (kind) {
            14 -> "connectionChanged(Z)V"
            21 -> "accept(Lcom/alnevio/mobile/domain/entities/ComposerQueueSnapshot;)V"
            22 -> "response(Lcom/alnevio/mobile/domain/entities/ComposerQueueResponse;)V"
            else -> "acceptedUser(Ljava/lang/String;)V"
        }

        /**
         * Kinds 17, 24 and any unlisted kind share the observeBackgroundTasks name and signature.
         */
        fun controllerCallbackName(kind: Int): String = when (kind) {
            15 -> "removeUnreconciledStreamingToolPlaceholders"
            16 -> "scheduleRestCacheReconciliation"
            17 -> "observeBackgroundTasks"
            18 -> "applyCloudSandboxBootProgress"
            19 -> "applyAvailableModelsUpdate"
            20 -> "applyConversationMetadataUpdate"
            23 -> "observeLiveTurnMessages"
            24 -> "observeBackgroundTasks"
            25 -> "syncAwaitingAssistantResponseAfterReload"
            26 -> "applyHistoricalConversationMetadataUpdate"
            else -> "observeBackgroundTasks"
        }

        fun controllerCallbackSignature(kind: Int): String = when (kind) {
            15 -> "removeUnreconciledStreamingToolPlaceholders(Ljava/lang/String;)V"
            16 -> "scheduleRestCacheReconciliation(Ljava/lang/String;)V"
            17 -> "observeBackgroundTasks(Ljava/util/List;)V"
            18 -> "applyCloudSandboxBootProgress(Lcom/alnevio/mobile/domain/entities/CloudSandboxBootProgress;)V"
            19 -> "applyAvailableModelsUpdate(Lcom/alnevio/mobile/domain/entities/AvailableModelsUpdate;)V"
            20 -> "applyConversationMetadataUpdate(Lcom/alnevio/mobile/domain/entities/ConversationMetadataUpdate;)V"
            23 -> "observeLiveTurnMessages(Ljava/util/List;)V"
            24 -> "observeBackgroundTasks(Ljava/util/List;)V"
            25 -> "syncAwaitingAssistantResponseAfterReload(Lcom/alnevio/mobile/domain/entities/ConversationThread;)V"
            26 -> "applyHistoricalConversationMetadataUpdate(Lcom/alnevio/mobile/domain/entities/ConversationMetadataUpdate;)V"
            else -> "observeBackgroundTasks(Ljava/util/List;)V"
        }
    }
}
