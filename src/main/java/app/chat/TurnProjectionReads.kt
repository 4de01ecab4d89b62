package app.chat

import app.audio.AudioPipeline
import app.model.ApprovalBlock
import app.model.AskUserBlock
import app.model.AskUserPrompt
import app.model.Message
import app.model.TaskStore
import app.model.Turn
import app.model.TurnTracker
import app.model.VmHistoryItem
import app.model.VmHistoryTurn
import app.model.VmItemPage
import app.model.VmSourceIdentity
import app.model.VmTimelineItem
import app.session3.PendingEditMessage

/*
 * The turn tracker, its turns and the VM history under the names the stream's state callbacks
 * (StateCallbackAdapter) read them by. The tracker is the conversation's VM turn projection.
 */

/** The conversation's VM turn projection: the controller's turn tracker. */
val SessionController.vmProjection: TurnTracker get() = attachmentStore

/** The identity keys of an input, as the tracker builds them. */
fun TurnTracker.Companion.inputKeys(identity: VmSourceIdentity): Set<String> = keysOf(identity)

/** Records the input's keys with the turn order they belong to; true when any key changed. */
fun TurnTracker.confirmInput(identity: VmSourceIdentity, turnOrder: String?): Boolean = rememberKeys(identity, turnOrder)

/** The input each known key belongs to. */
val TurnTracker.inputOwners: MutableMap<String, VmSourceIdentity> get() = eventsByKey

/** The (turn order, VM turn id) scope each known input key belongs to. */
val TurnTracker.inputOrders: MutableMap<String, Pair<String, String>?> get() = pairsByKey

/** The most identity keys the tracker holds across all turns. */
val TurnTracker.maxInputKeys: Int get() = limit

/** The newest (turn order, VM turn id) scope seen. */
var TurnTracker.latestOrder: Pair<String, String>?
    get() = lastOwner
    set(value) {
        lastOwner = value
    }

/** The input a replay waits to see echoed once the last turn left the projection. */
var TurnTracker.pendingReplay: TaskStore.PendingState?
    get() = pending
    set(value) {
        pending = value
    }

/** The input sequence the projection's floor stands at. */
val TurnTracker.lastInputSequence: Int? get() = floorIndex

/** The message open in the current turn; a new current turn starts with none. */
var TurnTracker.currentTurnState: String?
    get() = lastMessageId
    set(value) {
        lastMessageId = value
    }

fun TurnTracker.isCurrent(turn: Turn): Boolean = isCurrentTurn(turn)

/** The scope an input is ordered by. */
fun TurnTracker.orderKey(identity: VmSourceIdentity): Pair<String, String>? = scopeOf(identity)

/** Whether a later input than [order] was seen. */
fun TurnTracker.hasLaterInput(order: Pair<String, String>?): Boolean = isOlderThanLast(order)

/** Whether the buffered event belongs to a turn of the projection. */
fun TurnTracker.owns(event: BufferedStreamEvent): Boolean {
    val payload = event.payload as? app.model.ConversationStreamEvent ?: return false
    return findTurnFor(payload.vmSource) != null ||
        app.model.DbUtil.vmSourceOf(payload)?.let { findTurnFor(it) } != null
}

/** Hands the buffered event to the projection; true when a turn took it. */
fun TurnTracker.claimEvent(event: BufferedStreamEvent, isHistory: Boolean, allowsCreation: Boolean): Boolean {
    val payload = event.payload as? app.model.ConversationStreamEvent ?: return false
    return acceptEvent(payload, isHistory, allowsCreation)
}

/** The replay anchor's input sequence. */
val TaskStore.PendingState.sequence: Long? get() = floorSequence?.toLong()

// A turn of the projection.
var Turn.identity: VmSourceIdentity
    get() = input
    set(value) {
        input = value
    }

@Suppress("UNCHECKED_CAST")
val Turn.inputKeys: MutableSet<String> get() = identities as MutableSet<String>

val Turn.messageIds: MutableSet<String> get() = messageIDs

val Turn.isEnded: Boolean get() = terminal

val Turn.inputSequence: Int? get() = firstSequence

val Turn.completionFeedback: String? get() = completionFeedbackEventID

/** The turn order of the VM turn last seen for this turn. */
var Turn.updatedAt: String?
    get() = turnOrder
    set(value) {
        turnOrder = value
    }

var Turn.isObserved: Boolean
    get() = hasProjectedInput
    set(value) {
        hasProjectedInput = value
    }

var Turn.waitingUser: Boolean
    get() = waitingForUser
    set(value) {
        waitingForUser = value
    }

/** The VM page holds the user's input, so the optimistic echo of it is dropped. */
var Turn.hasUserInput: Boolean
    get() = suppressesUserEcho
    set(value) {
        suppressesUserEcho = value
    }

/** A turn left waiting for a replay is stale until it becomes current again. */
var Turn.isStale: Boolean
    get() = awaitingReplay
    set(value) {
        awaitingReplay = value
    }

// The VM history.
fun VmHistoryTurn.identity(): VmSourceIdentity = resolvedInput()

val VmHistoryTurn.turnId: String get() = turnID

val VmHistoryTurn.updatedAt: String get() = turnOrder

val VmHistoryTurn.itemPage: VmItemPage? get() = items

val VmHistoryTurn.isInterrupted: Boolean get() = status == "interrupted"

fun VmHistoryTurn.isActive(): Boolean = isActive

val VmItemPage.items: List<VmHistoryItem> get() = data

val VmHistoryItem.identity: VmSourceIdentity get() = source

val VmHistoryItem.parentId: String? get() = parentItemID

val VmHistoryItem.isHidden: Boolean get() = deleted

val VmTimelineItem.entry: VmTimelineItem get() = this

val VmTimelineItem.turnId: String get() = turnID

// Source identities: the message id is the event id, the client's message id its uuid.
val VmSourceIdentity.messageId: String? get() = eventID

val VmSourceIdentity.clientMessageId: String? get() = uuid

val VmSourceIdentity.turnId: String? get() = vmTurnID

// Messages.
val Message.clientMessageId: String? get() = sourceUUID

/** The request a message carries: its approval's or question's. */
val Message.requestId: String?
    get() = content.firstNotNullOfOrNull {
        when (it) {
            is ApprovalBlock -> it.approval.requestID
            is AskUserBlock -> it.askUser.requestID
            else -> null
        }
    }

fun Message.content(): String = text

val Message.thinking: String? get() = thinkingText

fun AskUserPrompt.isResolved(): Boolean = isAnswered()

// The composer queue's local entries.
val PendingEditMessage.requestId: String get() = requestID

val PendingEditMessage.acknowledgedId: String? get() = confirmedInputID

/** Queues an audio chunk for playback. */
internal fun AudioPipeline.enqueue(bytes: ByteArray) = enqueuePlayback(bytes)

/** A new task's progress in the log. */
fun app.diagnostics.AppLogger.logTask(message: String) =
    log(app.diagnostics.LogLevel.INFO, "Alnevio.Send", message, null)

/** A turn's progress in the log. */
fun app.diagnostics.AppLogger.logTurn(message: String) =
    log(app.diagnostics.LogLevel.INFO, "Alnevio.State", message, null)

/** Whether a bot sent the message. */
val Message.sentByBot: Boolean get() = sentByQbot
