package app.feedback

/**
 * Pairs a signal with the relay that produced it, so stale relays can be told apart.
 */
data class Delivery(val connection: RelayConnection,val signal: SseMessage)
