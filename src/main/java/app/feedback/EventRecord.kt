/*
 * SseMessage holding an event's type, with an optional subtype and bot id.
 */
package app.feedback

data class EventRecord(
    val type: String,
    val subType: String?,
    val botId: String?,
) : SseMessage {
    override fun toString(): String = "Event(type=$type, subType=$subType, botId=$botId)"
}
