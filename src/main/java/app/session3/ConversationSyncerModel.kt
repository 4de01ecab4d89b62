package app.session3

import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.model.CachedThreadSnapshot
import app.model.ConversationMessagePage
import app.model.ConversationThread
import app.model.ConversationWindowBudget
import app.model.Message

// The views of the model that ConversationSyncer reads, under the names it reads them by.

val ConversationDetailCachedEntry.pageCount: Int get() = backfillPageCount
val CachedThreadSnapshot.seqNum: Int? get() = latestSequenceNumber
val CachedThreadSnapshot.hasDetail: Boolean get() = hasCachedEvents
val CachedThreadSnapshot.detailId: String get() = latestEventID.orEmpty()
val CachedThreadSnapshot.attachments: List<*> get() = emptyList<Any>()

/** One sequenced event of a fetched page; a turn's end is terminal. */
class PageEvent(val seq: Int, val isTerminal: Boolean)

/** The sync channels whose health is tracked. */
enum class SyncChannel { LIVE, REST }

/** A failure seen on one sync channel. */
data class ChannelFailure(val channel: SyncChannel)

val ConversationThread.timeline: List<Message> get() = messages
val ConversationThread.sessionIdOrNull: String? get() = id.takeIf { it.isNotBlank() }
val ConversationThread.turnStatus: String get() = sessionStatus ?: executionStatus ?: phase.name

val Message.seq: Int? get() = sequenceNumber
val Message.dedupKey: String get() = canonicalMessageID ?: sourceUUID ?: id
val Message.requestId: String? get() = queueSourceUUID
val Message.blocks: List<app.model.MessagePart> get() = content

val ConversationMessagePage.header: Any? get() = conversationMetadataUpdate
val ConversationMessagePage.statusEvent: Any? get() = conversationMetadataUpdate?.executionStatus
val ConversationMessagePage.attachments: List<*> get() = backgroundTaskUpdates
val ConversationMessagePage.tombstones: List<*> get() = emptyList<Any>()
val ConversationMessagePage.nextCursor: Int? get() = nextAfterSequenceNumber
val ConversationMessagePage.metadata get() = conversationMetadataUpdate
val ConversationMessagePage.needsFollowUp: Boolean get() = hasMore
val ConversationMessagePage.turnEndSeq: Int? get() = messages.mapNotNull { it.endTurnSequenceNumber }.maxOrNull()
val ConversationMessagePage.events: List<PageEvent>
    get() = messages.mapNotNull { m -> m.sequenceNumber?.let { PageEvent(it, m.endTurnSequenceNumber != null) } }

val ConversationWindowBudget.targetDp: Int get() = fillTargetHeightDp
val ConversationWindowBudget.softCap: Int get() = countCap

internal fun AppLogger.trace(message: String) = log(LogLevel.DEBUG, "Alnevio.Cache", message, null)
internal fun AppLogger.info(message: String) = log(LogLevel.INFO, "Alnevio.Cache", message, null)
internal fun AppLogger.error(throwable: Throwable, message: String) = log(LogLevel.ERROR, "Alnevio.Cache", message, throwable)

/** The sync as its event-history frames (EventHistoryLoader, CacheSnapshotWriter) name it. */
typealias ConversationStore = ConversationSyncer

/** Whether the session the sync follows is still open. */
fun ConversationSyncer.isActive(): Boolean = isSessionActive()

/** Whether reconciliation is held back; a catch-up then reads one larger page instead of paging. */
fun ConversationSyncer.paused(): Boolean = isReconSuppressed()
