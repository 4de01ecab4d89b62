package app.chat

import app.model.ComposerQueueCapability
import app.model.ComposerQueueItem
import app.model.ComposerQueueRequest
import app.model.ComposerQueueResponse
import app.model.ComposerQueueSync
import app.model.OutgoingUserMessage
import app.session3.ComposerQueueState
import app.session3.FlowState
import app.session3.PendingEditMessage

/*
 * The composer queue under the names its state callbacks (StateCallbackAdapter's connection,
 * snapshot, response and removed-key callbacks) read it by.
 */

/** One of the queue's state properties, read and written as a value. */
internal class QueueField<T>(private val read: () -> T, private val write: (T) -> Unit) {
    var value: T
        get() = read()
        set(value) = write(value)
}

/** Queue items steered into the conversation; they leave the visible queue. */
internal val ComposerQueueState.steeredIds: QueueField<Set<String>>
    get() = QueueField({ excludedIds }, { excludedIds = it })

/** Whether the last queue operation failed. */
internal val ComposerQueueState.hasError: QueueField<Boolean>
    get() = QueueField({ failed }, { failed = it })

/** Client keys of items removed from the queue (lowercase). */
internal val ComposerQueueState.removedClientKeys: MutableSet<String> get() = ignoredClientIDs

/** Requests of previews that the server had confirmed when the running GET was sent. */
internal var ComposerQueueState.staleRequestIds: Set<String>
    get() = pendingIds
    set(value) {
        pendingIds = value
    }

internal fun ComposerQueueState.updateQueueStatus(status: ComposerQueueSync) {
    queueStatus = status
}

internal fun ComposerQueueState.pendingEntries(): List<PendingEditMessage> = pendingMessages

internal fun ComposerQueueState.updatePendingEntries(entries: List<PendingEditMessage>) {
    pendingMessages = entries
}

internal fun ComposerQueueState.removePending(requestId: String) = removePendingMessage(requestId)

/** The request is done: it leaves the tracked requests. */
internal fun ComposerQueueState.complete(entry: FlowState) = removeOperation(entry)

/** A request whose result is not known: writes stay blocked, reads are dropped, the queue resyncs. */
internal fun ComposerQueueState.retry(entry: FlowState) = onUnknownResult(entry)

/** A rejected ADD hands its message back to be sent again, unless its error callback took it. */
internal fun ComposerQueueState.restoreDraft(entry: FlowState) = deferOperation(entry)

/** A failed GET syncs again after the backoff. */
internal fun ComposerQueueState.resync() = scheduleRetry()

internal fun ComposerQueueState.updateCapability(capability: ComposerQueueCapability) = onFlagsChanged(capability)

internal fun ComposerQueueState.editingItemId(): String? = editingId

internal fun ComposerQueueState.cancelEditing() = cancelEdit()

/** The queue serves this session (a queue-capable session with the queue turned on). */
internal fun ComposerQueueState.isActive(): Boolean = isReady()

/** The stream is connected: the queue was initialized by the last connect. */
internal fun ComposerQueueState.isConnected(): Boolean = initialized

// A tracked request.
val FlowState.request: ComposerQueueRequest get() = source

var FlowState.interrupted: Boolean
    get() = isClosed
    set(value) {
        isClosed = value
    }

@Suppress("UNCHECKED_CAST")
val FlowState.onFailure: (() -> Any?)? get() = onError as (() -> Any?)?

@Suppress("UNCHECKED_CAST")
val FlowState.onResult: ((String?) -> Any?)? get() = mapper as ((String?) -> Any?)?

/** The queue's state when the request was sent. */
val FlowState.statusAtSend get() = options

val ComposerQueueRequest.requestId: String get() = requestID

val ComposerQueueRequest.itemId: String? get() = inputID

val ComposerQueueRequest.payload: OutgoingUserMessage? get() = message

val OutgoingUserMessage.clientKey: String get() = sourceUUID

val ComposerQueueItem.id: String get() = inputID

val ComposerQueueItem.clientKey: String? get() = sourceUUID

// A response to a queue request.
val ComposerQueueResponse.requestId: String get() = requestID

val ComposerQueueResponse.itemId: String? get() = inputID

val ComposerQueueResponse.content: String? get() = text

/** What became of the request's item ("queued", "started"). */
val ComposerQueueResponse.status: String? get() = disposition

/** Whether the server accepted the request (a GET's answer carries its snapshot). */
val ComposerQueueResponse.hasItem: Boolean? get() = accepted

/** Why a STEER was queued instead of steered, when it was. */
val ComposerQueueResponse.queuedAt: String? get() = reason

/** The queue capability a metadata update carries. */
val app.model.ConversationMetadataUpdate.queueCapability: ComposerQueueCapability? get() = composerQueueCapability
