package app.model

/**
 * The VM turn projection the stream's state callbacks read: the project's turn tracker under the
 * name those callbacks give it (its turns, current turn, input keys and their owners and orders,
 * and the pending replay anchor). Its reads under the callbacks' names stand in
 * app/chat/TurnProjectionReads.kt.
 */
typealias VmTurnProjection = TurnTracker
