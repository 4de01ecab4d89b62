/*
 * Decoded event with a type, an optional id, and optional fields defaulting to null, false or
 * empty.
 */
package app.voice3

data class DecodedEvent(
    val type: String,
    val eventID: String?,
    val inputCommitItemID: String? = null,
    val audioModeUpdated: Boolean = false,
    val responseCancelled: Boolean = false,
    val events: List<WebSocketEvent> = emptyList(),
)
