/*
 * Holds one server-sent event; toString labels it ServerSentEvent and prints every field, data
 * included.
 */
package app.feedback

data class RawSseEvent(
    val eventId: String?,
    val eventType: String?,
    val data: String,
    val receivedAtNanos: Long? = null,
) {
    override fun toString(): String {
        return "ServerSentEvent(id=$eventId, event=$eventType, data=$data, receivedAtNanos=$receivedAtNanos)"
    }
}
