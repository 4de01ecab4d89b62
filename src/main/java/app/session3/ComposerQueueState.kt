/*
 * Keeps the client-side state of a composer queue: queued outgoing messages, plus edit, withdraw,
 * steer and read requests that run as launched jobs. Every request goes through dispatch, which
 * records it in requests, recomputes the Compose-observable counters in refreshStatuses and
 * launches its jobs. removeOperation and reset undo that bookkeeping. What the user sees combines
 * the last snapshot in queueStatus with the local previews in pendingMessages, filtered by
 * excludedIds and ignoredClientIDs. Most operations first pass isReady, initialized and a synced
 * snapshot through canOperate. An unknown result leads to a GET refresh or a backoff retry, and
 * queueStatus.pendingRequestId allows one tracked GET at a time.
 */
package app.session3

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import app.account.AccountApi
import app.auth2.NavigationAction
import app.chat.SessionActions
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.model.ComposerOperation
import app.model.ComposerQueueCapability
import app.model.ComposerQueueItem
import app.model.ComposerQueueRequest
import app.model.ComposerQueueSync as ComposerQueueStatus
import app.session3.FlowState as RequestState
import app.model.OutgoingUserMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.util.Locale
import java.util.UUID

/**
 * Caps retryCount in scheduleRetry: once a retry would pass 5 attempts, the counter stays at 5, so
 * later delays keep using the largest shift.
 */
private const val EDIT_MAX_ATTEMPTS = 5

/**
 * Delay of the first GET retry; each later attempt doubles it by a left shift.
 */
private const val EDIT_RETRY_BASE_DELAY_MS = 1_000L

/**
 * Upper bound for the retry delay: at attempt 5 the shifted value is 32,000 ms and is cut to this.
 */
private const val EDIT_RETRY_MAX_DELAY_MS = 30_000L

/**
 * Shared limit in queueMessage for open ADD requests, local previews and deferred sends; reaching
 * it in any one of them rejects the message.
 */
private const val EDIT_MAX_PENDING = 50

/**
 * Limit on registered requests, checked in dispatchOperation but not in queueMessage, refreshQueue
 * or requestItem.
 */
private const val EDIT_MAX_IN_FLIGHT = 100

/**
 * Builds a request with a fresh random ID prefixed "composer-queue:"; that ID keys requests and
 * links a preview in pendingMessages to its ADD.
 */
private fun createOperation(
    type: ComposerOperation,
    inputID: String? = null,
    text: String? = null,
    message: OutgoingUserMessage? = null
): ComposerQueueRequest = ComposerQueueRequest(
    requestID = "composer-queue:${UUID.randomUUID()}",
    operation = type,
    inputID = inputID,
    text = text,
    message = message
)

/**
 * The three lambdas are called on every check rather than cached, so their current values gate
 * sending and steering.
 */
internal class ComposerQueueState(
    val scope: CoroutineScope,
    val repository: AccountApi,
    val sessionSource: SessionActions,
    val steerBlocked: () -> Boolean,
    val sendAllowed: () -> Boolean,
    val sendBlocked: () -> Boolean,
) {

    var sessionId: String? = null
    var syncJob: Job? = null
    // Counts scheduled GET retries for backoff; cancelRetry and reset set it back to 0.
    var retryCount = 0
    var editTarget: ComposerQueueItem? = null
    var editBaseId: Long? = null
    var editVersion: String? = null
    // Bumped by each cancelEdit; submitEdit compares it with a captured copy, so a late result
    // does not close an editor that was cancelled in between.
    var editGeneration = 0L
    var initialized = false
    var disposed = false
    // Local previews of ADD requests, appended after the snapshot items by getVisibleItems.
    var pendingMessages by mutableStateOf(emptyList<PendingEditMessage>())
    var excludedIds by mutableStateOf(emptySet<String>())
    // Request IDs of previews already confirmed with an input ID, captured when refreshQueue sends
    // a GET; not Compose state, so changing it triggers no recomposition.
    var pendingIds = emptySet<String>()
    var steeringIds by mutableStateOf(emptySet<String>())
    // Starts with all four capabilities off; onFlagsChanged replaces it and reset returns it to
    // this value.
    var composerFlags by mutableStateOf(ComposerQueueCapability(false, false, false, false))
    var queueStatus by mutableStateOf(ComposerQueueStatus())
    var failed by mutableStateOf(false)
    var hasCancelled by mutableStateOf(false)
    var addCount by mutableStateOf(0)
    var inFlightKeys by mutableStateOf(emptySet<String>())
    var deferredOps by mutableStateOf(emptyList<DeferredSend>())
    var editingId by mutableStateOf<String?>(null)
    var editingText by mutableStateOf("")
    // Every registered request keyed by request ID, in dispatch order; the Compose counters above
    // are derived from it by refreshStatuses.
    val requests = linkedMapOf<String, RequestState>()

    // Lower-cased client IDs of messages that must not be shown in the queue.
    val ignoredClientIDs = mutableSetOf<String>()

    fun submitEdit() {
        if (!canSubmitEdit()) return
        val target = editingId ?: return
        val generation = editGeneration
        val text = editingText
        // dispatchOperation may call back synchronously with false when it rejects the edit; the
        // editor is cleared only on success and only if no cancelEdit ran since the capture above.
        dispatchOperation(ComposerOperation.EDIT, target, text) { success ->
            if (success && generation == editGeneration) {
                cancelEdit()
            }
        }
    }

    fun scheduleRetry() {
        // Also skips when a GET is in flight or a retry job already exists, so at most one retry
        // is pending.
        if (!isReady() || !initialized || disposed
            || queueStatus.pendingRequestId != null
            || syncJob != null
        ) return

        val sid = sessionId ?: return
        val attempt = retryCount
        // Exponential backoff, capped.
        val delayMs = (EDIT_RETRY_BASE_DELAY_MS shl attempt.coerceAtMost(5))
            .coerceAtMost(EDIT_RETRY_MAX_DELAY_MS)

        retryCount = if (attempt + 1 > EDIT_MAX_ATTEMPTS) 5 else attempt + 1
        AppLogger.log(
            LogLevel.INFO,
            "Alnevio.State",
            "composer_queue_sync_retry sid=$sid attempt=$retryCount delayMs=$delayMs"
        )

        // The launched block gets the delay, this state and the session ID; the job is kept in
        // syncJob so refreshQueue and cancelRetry can cancel it.
        syncJob = scope.launch(block = PendingClearer(delayMs, this, sid))
    }

    fun queueMessage(
        message: OutgoingUserMessage,
        onLoading: () -> Unit,
        onSuccess: () -> Unit,
        onError: () -> Boolean,
        onCancel: () -> Unit
    ): Boolean {
        // Returns false with no side effects when any gate fails; the callbacks are kept only once
        // the request is dispatched.
        if (!isReady() || !initialized || disposed || sessionId == null || !canSend()
            || !message.hasContent
            || addCount >= EDIT_MAX_PENDING
            || pendingMessages.size >= EDIT_MAX_PENDING
            || deferredOps.size >= EDIT_MAX_PENDING
            || sendBlocked()
        ) return false

        // The random client ID is stamped on the message as sourceUUID and built into the
        // preview's input ID, so later snapshot items can be matched by sourceUUID.
        val clientID = UUID.randomUUID().toString()
        val queued = message.copy(sourceUUID = clientID)
        val request = createOperation(ComposerOperation.ADD, message = queued)
        val requestID = request.requestID
        // Local preview shown until the queue snapshot contains the message.
        pendingMessages = pendingMessages + PendingEditMessage(
            requestID,
            ComposerQueueItem(
                "pending-queue:$clientID",
                clientID,
                queued.trimmedText.take(4096),
                false,
                message.images.size,
                message.fileAttachments.size,
                false,
                true
            ),
            null
        )
        AppLogger.infoSend("composer_queue_preview sid=$sessionId requestID=$requestID event=created")
        // An ADD carries all four caller callbacks and no mapper.
        dispatch(RequestState(request, onLoading, onSuccess, onError, onCancel, null, null, 0))
        return true
    }

    fun refreshQueue() {
        if (!isReady() || !initialized || disposed || queueStatus.pendingRequestId != null) return

        // A pending retry is dropped because this GET replaces it.
        syncJob?.cancel()
        syncJob = null
        val request = createOperation(ComposerOperation.GET)
        // Captured at send time, so previews confirmed after this point are not in the set this
        // GET's result is compared against.
        pendingIds = pendingMessages
            .filter { it.confirmedInputID != null }
            .map { it.requestID }
            .toSet()
        // Setting pendingRequestId marks the GET as in flight, which blocks concurrent refreshes and
        // retries.
        queueStatus = queueStatus.copy(pendingRequestId = request.requestID)
        // A GET has no callbacks of its own; its outcome is handled by the runner job and
        // onUnknownResult.
        dispatch(RequestState(request, null, null, null, null, null, null, 0))
    }

    fun onFlagsChanged(value: ComposerQueueCapability) {
        if (disposed) return

        val previous = composerFlags
        // Stored before isReady runs, because isReady reads composerFlags.supported.
        composerFlags = value

        // When the queue stops being usable, scheduled retries and reads are dropped and the GET
        // marker is cleared, since cancelReadOps has removed that GET.
        if (!isReady()) {
            cancelRetry()
            cancelReadOps()
            queueStatus = queueStatus.copy(pendingRequestId = null)
            return
        }

        // Refreshes only on a real change, after initialization, and with no GET already in
        // flight.
        if (initialized && previous != value && queueStatus.pendingRequestId == null) {
            refreshQueue()
        }
    }

    fun updateEditingText(text: String) {
        // Typing is ignored while the edited item has a request registered.
        if (!isEditing() || isEditLocked()) return

        editingText = text
    }

    fun cancelRetry() {
        syncJob?.cancel()
        syncJob = null
        // Resetting the count makes the next retry start again at 1,000 ms.
        retryCount = 0
    }

    fun dispatch(request: RequestState) {
        val source = request.source
        // Without a current thread, the request is neither registered nor launched and no callback
        // runs.
        val sid = sessionSource.session.currentThread()?.threadId ?: return
        // Registered before the jobs launch, so refreshStatuses already counts it and its input ID
        // blocks a second operation on the same item.
        requests[source.requestID] = request
        refreshStatuses()

        // Each request gets two jobs: pendingJob is the one removeOperation and onUnknownResult
        // cancel, while job is cancelled only by reset.
        request.pendingJob = scope.launch(block = DelayedEntryRemoval(this, request))
        request.job = scope.launch(block = QueuedOperationRunner(this, request, sid))

        AppLogger.infoSend(buildString {
            append("composer_queue_dispatch sid=")
            append(sid)
            append(" requestID=")
            append(source.requestID)
            append(" operation=")
            append(source.operation)
        })
    }

    fun removeOperation(request: RequestState) {
        // Removes only the entry and its pendingJob; the runner job keeps going and no callback is
        // invoked here.
        requests.remove(request.source.requestID)
        request.pendingJob?.cancel()
        refreshStatuses()
    }

    fun canSend(): Boolean {
        val current = sessionSource.session.currentThread() ?: return false
        // Sending also needs the thread not to need a reconnect, with both caller lambdas
        // agreeing.
        return !current.needsReconnect && sendAllowed() && !sendBlocked()
    }

    fun dispatchOperation(
        operation: ComposerOperation,
        inputID: String,
        text: String?,
        onResult: (Boolean) -> Unit
    ) {
        // Looked up in the raw snapshot; the visible-list check below then refuses excluded or
        // ignored items.
        val target = queueStatus.snapshot?.items?.firstOrNull { it.inputID == inputID }
        // Only EDIT, WITHDRAW and STEER can pass; any other operation is refused here.
        val allowed = when (operation) {
            ComposerOperation.EDIT -> {
                composerFlags.edit && target?.editable == true &&
                    !text.isNullOrBlank()
            }

            ComposerOperation.WITHDRAW -> composerFlags.withdraw
            ComposerOperation.STEER -> canSteer() && target?.steerable == true
            else -> false
        }
        val visibleInputIDs = getVisibleItems().map { it.inputID }
        // Example: editing an item that still has a WITHDRAW registered fails on inFlightKeys, and
        // onResult(false) runs before this method returns.
        val rejected = !canOperate() || target == null ||
            inputID !in visibleInputIDs ||
            inputID in inFlightKeys || requests.size >= EDIT_MAX_IN_FLIGHT ||
            !allowed
        if (rejected) {
            onResult(false)
            return
        }

        // Both callback slots forward to onResult with it == true, so a null or false value
        // reports failure.
        dispatch(
            RequestState(
                createOperation(operation, inputID, text),
                NavigationAction(NavigationAction.Kind.SET_FALSE) { onResult(it == true) },
                NavigationAction(NavigationAction.Kind.SET_TRUE) { onResult(it == true) }, null, null, null, null, 0
            )
        )
    }

    // These Compose values are assigned only here, so every change to requests is followed by a
    // call.
    fun refreshStatuses() {
        hasCancelled = requests.values.any { it.isClosed }
        addCount = requests.values.count { it.source.operation == ComposerOperation.ADD }
        // Closed requests still count, so an item whose result was unknown stays locked until its
        // entry is removed; steeringIds leaves closed ones out.
        inFlightKeys = requests.values.mapNotNull { it.source.inputID }.toSet()
        steeringIds = requests.values
            .filter { it.source.operation == ComposerOperation.STEER && !it.isClosed }
            .mapNotNull { it.source.inputID }
            .toSet()
    }

    fun reset() {
        cancelRetry()
        cancelEdit()
        // For each request, both jobs are cancelled and a waiting item read gets null; only ADD
        // requests report onCancel to their caller.
        requests.values.forEach { request ->
            request.job?.cancel()
            request.pendingJob?.cancel()
            request.mapper?.invoke(null)
            if (request.source.operation == ComposerOperation.ADD) {
                request.onCancel?.invoke()
            }
        }
        // Deferred sends are told they were cancelled before the list is cleared.
        deferredOps.forEach { op -> op.onCancel?.invoke() }
        requests.clear()
        deferredOps = emptyList()
        refreshStatuses()
        pendingMessages = emptyList()
        ignoredClientIDs.clear()
        excludedIds = emptySet()
        pendingIds = emptySet()
        queueStatus = ComposerQueueStatus()
        composerFlags = ComposerQueueCapability(
            false,
            false,
            false,
            false
        )
        failed = false
        // Clearing initialized gates scheduleRetry, queueMessage, refreshQueue and canOperate
        // until initialization runs again; disposed and sessionId are left as they are.
        initialized = false
    }

    fun onUnknownResult(request: RequestState) {
        val requestId = request.source.requestID
        val operation = request.source.operation

        // A write with an unknown outcome stays registered but closed, so its input ID stays in
        // inFlightKeys and hasCancelled turns true.
        if (operation != ComposerOperation.GET && operation != ComposerOperation.GET_ITEM) {
            request.isClosed = true
            request.pendingJob?.cancel()
            refreshStatuses()
        } else {
            // Reads are dropped, their waiting caller gets null, and the queue is marked failed.
            removeOperation(request)
            request.mapper?.invoke(null)
            // Clears the in-flight marker only if it still names this GET.
            if (operation == ComposerOperation.GET && queueStatus.pendingRequestId == requestId) {
                queueStatus = queueStatus.copy(pendingRequestId = null)
            }
            failed = true
        }

        val sid = sessionSource.session.currentThread()?.threadId
        AppLogger.log(
            LogLevel.INFO,
            "Alnevio.State",
            "composer_queue_unknown sid=$sid requestID=$requestId operation=$operation"
        )

        // An unknown GET retries with backoff; any other unknown result triggers a GET to learn
        // the real queue state. Example: with retryCount 2, the retry waits 4,000 ms.
        if (operation == ComposerOperation.GET) scheduleRetry()
        else refreshQueue()
    }

    fun requestItem(
        inputID: String,
        onResult: (String?) -> Unit
    ): () -> Unit {
        val target = queueStatus.snapshot?.items?.firstOrNull { it.inputID == inputID }
        // On any failed gate, the result is null, delivered synchronously, with a no-op canceller
        // returned.
        if (!canOperate() || target == null || target !in getVisibleItems() || inputID in inFlightKeys) {
            onResult(null)
            return {}
        }

        // Untruncated text is already complete in the snapshot, so no request is sent.
        if (!target.textTruncated) {
            onResult(target.text)
            return {}
        }

        // Only one item read runs at a time; earlier reads are removed and answered with null.
        val existing = requests.values.filter { it.source.operation == ComposerOperation.GET_ITEM }
        existing.forEach { request ->
            removeOperation(request)
            request.mapper?.invoke(null)
        }

        // onResult goes in as the mapper, passed along with the current queueStatus.
        val request = RequestState(
            createOperation(ComposerOperation.GET_ITEM, inputID), null, null, null, null,
            onResult,
            queueStatus, 0
        )
        dispatch(request)
        // The returned canceller removes the request without calling onResult.
        return { removeOperation(request) }
    }

    fun cancelReadOps() {
        // Reads are the only requests removed here; the caller clears pendingRequestId itself.
        val reads = requests.values.filter {
            it.source.operation == ComposerOperation.GET ||
                it.source.operation == ComposerOperation.GET_ITEM
        }
        reads.forEach { request ->
            removeOperation(request)
            request.mapper?.invoke(null)
        }
    }

    fun deferOperation(request: RequestState) {
        // With onError present, its return value decides; without onError, the expression is true.
        // So only an onError returning false queues the send into deferredOps.
        val handled = request.onError?.invoke() ?: request.onSuccess?.invoke().let { true }
        if (handled == false) {
            // Throws if the request carries no message; ADD requests built in queueMessage always
            // carry one.
            deferredOps = deferredOps + DeferredSend(
                request.source.requestID,
                requireNotNull(request.source.message),
                request.onLoading,
                request.onSuccess,
                request.onError,
                request.onCancel
            )
        }
    }

    fun removePendingMessage(requestId: String) {
        pendingMessages = pendingMessages.filterNot { it.requestID == requestId }
    }

    fun isPendingMessage(id: String): Boolean {
        // Matches preview input IDs, which start with "pending-queue:", not input IDs from the
        // snapshot.
        return pendingMessages.any { it.item.inputID == id }
    }

    fun isEditLocked(): Boolean {
        val target = editingId ?: return false
        // Locked while any request for the item is registered, closed ones included.
        return target in inFlightKeys
    }

    fun canOperate(): Boolean {
        return isReady() && initialized && queueStatus.isSynced
    }

    fun isReady(): Boolean {
        val current = sessionSource.session.currentThread() ?: return false
        // Depends on both the current thread and the supported flag, so it turns false when either
        // changes.
        return current.isAlnevio && composerFlags.supported
    }

    fun canSteer(): Boolean {
        // Steering needs a synced queue, permission to send, the steer capability and no block
        // from the caller.
        return canOperate() && canSend() && composerFlags.steer
                && !steerBlocked()
    }

    fun cancelEdit() {
        if (isEditing()) {
            AppLogger.log(
                LogLevel.INFO,
                "Alnevio.State",
                "composer_queue_editor sid=$sessionId inputID=$editingId action=cancel"
            )
        }
        // Incremented even when not editing, so any submitEdit callback still waiting no longer
        // matches.
        editGeneration++
        editingId = null
        editingText = ""
        editTarget = null
        editBaseId = null
        editVersion = null
    }

    fun canSubmitEdit(): Boolean {
        // Refused once the snapshot revision differs from editBaseId, so an edit made against an
        // older snapshot cannot be sent.
        if (!isEditing() || !canOperate() || !composerFlags.edit || isEditLocked() || editingText.isBlank() || queueStatus.snapshot?.revision != editBaseId) {
            return false
        }
        val target = editTarget
        // The visible item must still equal the stored editTarget, and truncated text also needs
        // the epoch to match editVersion; if neither item exists, both sides are null and the
        // check passes.
        return getVisibleItems().find { it.inputID == editingId } == target
                && (target == null || !target.textTruncated
                || queueStatus.snapshot?.epoch == editVersion)
    }

    // Snapshot items that are neither excluded nor ignored, followed by local previews.
    fun getVisibleItems(): List<ComposerQueueItem> {
        val items = queueStatus.snapshot?.items ?: emptyList()
        // Client IDs are lower-cased with Locale.ROOT to match ignoredClientIDs; items without a
        // sourceUUID are kept.
        val visible = items.filter { item ->
            item.inputID !in excludedIds &&
                item.sourceUUID?.lowercase(Locale.ROOT) !in ignoredClientIDs
        }
        // Previews come last, in the order they were queued, after all snapshot items.
        return visible + pendingMessages.map { it.item }
    }

    fun isEditing(): Boolean = editingId != null

}
