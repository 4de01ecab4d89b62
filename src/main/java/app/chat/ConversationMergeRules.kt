package app.chat

import app.diagnostics.LogLevel
import app.model.Message
import app.model.MessageRole
import app.model.RunStatus
import app.model.ToolUseBlock
import app.network.ApiException
import app.session2.SessionNotFound
import app.util.StreamClosedException
import java.io.IOException

// Message rules of the conversation detail's sync (app.session3.ConversationSyncer).

private const val LOCAL_ECHO_PREFIX = "local-"

/** A request id the app made for a message it shows before the server echoes it back. */
fun isLocalEcho(requestId: String?): Boolean = requestId != null && requestId.startsWith(LOCAL_ECHO_PREFIX)

fun isUserMessage(message: Message): Boolean = message.role == MessageRole.USER

/** Whether a live status string says the agent is working. */
fun isBusyStatus(status: String?): Boolean =
    status != null && (status.equals("running", true) || status.equals("busy", true) ||
        status.equals("working", true) || status.equals("streaming", true))

/** Whether a tool use in [messages] still waits for the user. */
fun hasPendingInteraction(messages: List<Message>): Boolean =
    messages.any { m -> m.content.any { it is ToolUseBlock && it.toolUse.status == RunStatus.PENDING } }

/** Hidden messages are left out; an override standing for a message id replaces it. */
fun applyVisibility(messages: List<Message>, hiddenIds: Set<String>, overrides: Map<String, Any?>): List<Message> =
    messages.filter { it.id !in hiddenIds }.map { (overrides[it.id] as? Message) ?: it }

/** Local previews whose message the server has since delivered are dropped. */
fun dropOrphanPreviews(messages: List<Message>): List<Message> {
    val delivered = messages.filter { !isLocalEcho(it.queueSourceUUID) }.mapNotNullTo(HashSet()) { it.canonicalMessageID ?: it.sourceUUID }
    val swept = messages.filter { !isLocalEcho(it.queueSourceUUID) || (it.canonicalMessageID ?: it.sourceUUID) !in delivered }
    return if (swept.size == messages.size) messages else swept
}

/** What reconciling an incoming message with a local echo did: the log event, its level, the new list (null: unchanged). */
class EchoOutcome(val event: String?, val level: LogLevel, val messages: List<Message>?)

/**
 * An incoming user message replaces the local echo in [history] sent under [requestId] or, when
 * offered, under [pendingEchoKey]; hidden or overridden echoes and [excludedIds] are left alone.
 */
fun reconcileUserEcho(
    history: List<Message>,
    incoming: Message,
    requestId: String,
    pendingEchoKey: String?,
    hiddenIds: Set<String>,
    overrides: Map<String, Any?>,
    excludedIds: Set<String>,
): EchoOutcome {
    if (!isUserMessage(incoming)) return EchoOutcome(null, LogLevel.DEBUG, null)
    val echo = history.firstOrNull {
        it.id != incoming.id && isUserMessage(it) && isLocalEcho(it.queueSourceUUID) &&
            it.id !in hiddenIds && it.id !in overrides && it.id !in excludedIds &&
            (it.queueSourceUUID == requestId || pendingEchoKey != null && it.queueSourceUUID == pendingEchoKey)
    } ?: return EchoOutcome(null, LogLevel.DEBUG, null)
    return EchoOutcome("echo_replaced", LogLevel.INFO, history.filter { it.id != echo.id })
}

/** A short category of a sync failure for the log. */
fun errorCategory(e: Throwable): String = when (e) {
    is SessionNotFound -> "not_found"
    is ApiException -> "api"
    is StreamClosedException -> "stream_closed"
    is IOException -> "network"
    else -> "unknown"
}

/** The text shown for a failed load. */
fun toErrorMessage(e: Throwable, getString: (Int) -> String): String =
    if (e is IOException) getString(com.alnevio.mobile.R.string.connection_error) else e.message ?: getString(com.alnevio.mobile.R.string.automation_load_failed)
