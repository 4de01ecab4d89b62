package app.session2

import app.model.CommandResult
import app.model.OutgoingUserMessage
import app.model.PermissionDecision
import app.model.isApproval

/**
 * The conversation commands of the demo, used while nobody is signed in: nothing is sent, each
 * command is kept in memory in its session's log and answered with a receipt of its own, numbered
 * per session. A message sent again under the same source UUID gets its first receipt back, marked
 * duplicate, as the service does.
 */
class DemoSessionRepository {
    /** One command kept in a session's log. */
    data class DemoEvent(val eventId: String, val sequenceNumber: Int, val type: String, val uuid: String, val payload: Map<String, Any?>)

    private val lock = Any()
    private val logs = HashMap<String, MutableList<DemoEvent>>()
    private var nextEventId = 0L

    suspend fun sendUserMessage(sessionId: String, message: OutgoingUserMessage): CommandResult =
        record(sessionId, "user", message.sourceUUID, mapOf("text" to message.trimmedText, "images" to message.images, "files" to message.fileAttachments))

    suspend fun interrupt(sessionId: String): CommandResult =
        record(sessionId, "interrupt", "", emptyMap())

    suspend fun respondToPermission(sessionId: String, requestId: String, decision: PermissionDecision): CommandResult =
        record(sessionId, "control_response", "control-response:$requestId", mapOf("request_id" to requestId, "allowed" to decision.isApproval))

    private fun record(sessionId: String, type: String, uuid: String, payload: Map<String, Any?>): CommandResult = synchronized(lock) {
        val log = logs.getOrPut(sessionId) { ArrayList() }
        val earlier = if (uuid.isEmpty()) null else log.firstOrNull { it.uuid == uuid }
        if (earlier != null) return CommandResult(earlier.eventId, earlier.sequenceNumber, true)
        val event = DemoEvent("demo_evt_${++nextEventId}", log.size + 1, type, uuid, payload)
        log.add(event)
        CommandResult(event.eventId, event.sequenceNumber, false)
    }
}
