package app.session2

import app.model.CommandResult
import app.model.OutgoingUserMessage
import app.model.PermissionDecision
import app.model.isApproval
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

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

    // The members below are the ones whose continuation frames (app.session2) re-enter them; like
    // the commands above they work on the in-memory logs and send nothing.

    /** The events kept for [sessionId], oldest first. */
    suspend fun readSession(sessionId: String?): List<DemoEvent> = synchronized(lock) { logs[sessionId].orEmpty().toList() }

    suspend fun loadSession(sessionId: String?, afterEventId: String?, limit: Int?): List<DemoEvent> {
        val events = readSession(sessionId)
        val start = if (afterEventId == null) 0 else events.indexOfFirst { it.eventId == afterEventId } + 1
        return events.drop(start).take(limit ?: events.size)
    }

    suspend fun fetchDetail(sessionId: String?): List<DemoEvent> = readSession(sessionId)

    suspend fun reload(sessionId: String?, afterEventId: String?, limit: Int?): List<DemoEvent> = loadSession(sessionId, afterEventId, limit)

    suspend fun refreshSession(sessionId: String?, afterEventId: String?): List<DemoEvent> = loadSession(sessionId, afterEventId, null)

    /** The sessions that have a log, one id each; [prefix] narrows them when given. */
    suspend fun listConversations(prefix: String?): List<String> = synchronized(lock) { logs.keys.filter { prefix == null || it.startsWith(prefix) } }

    suspend fun removeConversation(sessionId: String?, reason: String?): Boolean = synchronized(lock) { logs.remove(sessionId) != null }

    suspend fun expireSession(sessionId: String?, reason: String?): Boolean = removeConversation(sessionId, reason)

    /** Forgets the session's log; the frame is handed in first. */
    fun releaseSession(continuation: Continuation<Any?>, sessionId: String?, keepLog: Boolean): Any? =
        if (keepLog) false else synchronized(lock) { logs.remove(sessionId) != null }

    suspend fun updateTitle(sessionId: String?, title: String?, uuid: String?): CommandResult =
        record(sessionId.orEmpty(), "title", uuid.orEmpty(), mapOf("title" to title))

    fun renameConversation(continuation: Continuation<Any?>, sessionId: String?, title: String?, uuid: String?): Any? =
        suspend { updateTitle(sessionId, title, uuid) }.startCoroutineUninterceptedOrReturn(continuation)

    suspend fun setTyping(sessionId: String?, state: String?): CommandResult = record(sessionId.orEmpty(), "typing", "", mapOf("state" to state))

    suspend fun applySubscription(sessionId: String?, subscription: String?): CommandResult =
        record(sessionId.orEmpty(), "subscription", "", mapOf("subscription" to subscription))

    suspend fun sipSync(sessionId: String?, message: OutgoingUserMessage?, environment: Any?, uuid: String?, extra: Any?): CommandResult =
        if (message != null) sendUserMessage(sessionId.orEmpty(), message) else record(sessionId.orEmpty(), "sync", uuid.orEmpty(), mapOf("environment" to environment?.toString()))

    suspend fun queryUpload(sessionId: String?, uploadId: String?): DemoEvent? = readSession(sessionId).lastOrNull { it.type == "upload" && it.uuid == uploadId }

    suspend fun loadAttachment(eventId: String?): DemoEvent? = synchronized(lock) { logs.values.asSequence().flatten().firstOrNull { it.eventId == eventId } }

    /** The demo's orders are the user messages of a session, in order. */
    suspend fun parseOrders(sessionId: String?): List<DemoEvent> = readSession(sessionId).filter { it.type == "user" }

    /** The demo keeps no configuration: the key's value is its events' count. */
    suspend fun prefetchConfig(sessionId: String?): Int = readSession(sessionId).size

    /** A demo user is signed in as given; nothing is checked. */
    suspend fun loginUser(email: String?, name: String?): String = email ?: name.orEmpty()

    /** [attempts] reads of the session; the demo answers the first. */
    suspend fun fetchWithRetry(sessionId: String?, afterEventId: String?, attempts: Int, limit: Int?): List<DemoEvent> =
        loadSession(sessionId, afterEventId, limit)

    /** The demo has no region: the sessions' count is reported. */
    suspend fun reportRegion(): Int = synchronized(lock) { logs.size }

    private fun record(sessionId: String, type: String, uuid: String, payload: Map<String, Any?>): CommandResult = synchronized(lock) {
        val log = logs.getOrPut(sessionId) { ArrayList() }
        val earlier = if (uuid.isEmpty()) null else log.firstOrNull { it.uuid == uuid }
        if (earlier != null) return CommandResult(earlier.eventId, earlier.sequenceNumber, true)
        val event = DemoEvent("demo_evt_${++nextEventId}", log.size + 1, type, uuid, payload)
        log.add(event)
        CommandResult(event.eventId, event.sequenceNumber, false)
    }
}
