package app.feedback

/**
 * Pairs a signal with the relay that produced it, so stale relays can be told apart.
 * It is itself what the opener's event flow carries: collectors take the Delivery and read its signal.
 */
data class Delivery(val connection: RelayConnection,val signal: SseMessage) : SseMessage

/** The signal a relay sends once it is registered and connected (emitted as ApiMarker, its type). */
object RelayConnected : SseMessage, ApiMarker
