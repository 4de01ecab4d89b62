package app.interaction

import app.voice4.RealtimeVoicePendingInteractionItem
import app.voice4.RealtimeVoicePendingInteractionPage
import app.voice4.HistoryPosition
import app.voice4.ToolDecision
import kotlinx.coroutines.flow.Flow

/**
 * Where the realtime voice call's pending-interaction queue (app.voice4.PendingInteractionQueue)
 * reads the approvals and questions a task waits on, a page at a time, and sends the user's answer
 * to one. A failed call throws; the queue then keeps the interaction shown so it can be answered
 * again.
 */
interface PendingInteractionPort {
    /** Page [page] (from 0) of the interactions session [sessionId] waits on. */
    suspend fun fetchPage(page: Int, sessionId: String): RealtimeVoicePendingInteractionPage

    /** Sends [decision] (an approval or the answers) for [item]. */
    suspend fun respond(item: RealtimeVoicePendingInteractionItem, decision: ToolDecision)

    /** The submitter's name for [respond] (PendingInteractionSubmitter sends one decision through it). */
    suspend fun submit(item: RealtimeVoicePendingInteractionItem, decision: ToolDecision) = respond(item, decision)

    /**
     * The session [cursor]'s events after [afterSequence] (or the event id [collaborationMode]) that bear on the
     * shown interaction: [app.voice4.SequenceCursor]s as the stream moves on, a [app.voice4.ResolvedRequest] when
     * it is answered elsewhere (KeepAliveRetryContinuation collects it while the card is shown).
     */
    fun subscribe(afterSequence: Long?, cursor: String, collaborationMode: String?): Flow<HistoryPosition>
}
