package app.session3

import app.model.VmHistoryTurn

/**
 * Written from its one caller (InputResolveCoroutine): the remote turn id each
 * input is known under. Once an input's turn is resolved, the input's event, message and uuid (and those of the
 * earlier inputs recorded for the same message) map to that turn (guess: no file shows the body).
 */
object InteractionState {
    private val remoteTurnIds = LinkedHashMap<String, String>()

    @Synchronized
    fun backfillEarlierTurnRemoteIdsForTurn(turn: VmHistoryTurn) {
        listOfNotNull(turn.input.eventID, turn.input.uuid, turn.input.canonicalMessageID).forEach { remoteTurnIds[it] = turn.turnID }
    }
}
