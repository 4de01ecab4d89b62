package app.model

/**
 * The turn store's shared types. [PendingState] is the input a send is waiting to see echoed by the
 * stream: the identity keys it may arrive under, its VM turn id, and the sequences that bound it
 * (the floor when it was sent, and the earliest sequence a matching event arrived at).
 */
class TaskStore {
    class PendingState(
        val keys: Set<String>,
        val vmTurnId: String?,
        val floorSequence: Int?,
        var afterSequence: Int?,
    )
}

/** Reads of the stream's events that the turn tracker makes. */
object DbUtil {
    /**
     * The identity of the user input an event carries, with its uuid taken from the message when
     * the event names none; null for every other event (assistant output, tool results, metadata).
     */
    fun vmSourceOf(event: ConversationStreamEvent): VmSourceIdentity? {
        if (event.semanticType != "user" || event.parentToolUseId != null) return null
        val message = event.message ?: return null
        if (message.role != MessageRole.USER) return null
        if (event.toolResultUpdates.isNotEmpty()) return null
        val source = event.vmSource
        return if (source.uuid == null && message.sourceUUID != null) source.copy(uuid = message.sourceUUID) else source
    }
}

/** Rules of the conversation's messages. */
object MessageUtils {
    /**
     * Whether [message] hands the conversation back to the user: the turn's result, an assistant
     * message that ends the turn, a failed turn or a confirmed interrupt.
     */
    fun isPendingInput(message: Message): Boolean =
        message.semanticType == "result" ||
            (message.role == MessageRole.ASSISTANT && message.stopReason == "end_turn") ||
            message.turnFailure != null ||
            message.isSystemInterrupt
}

/** Events the conversation tracks on its own, outside any turn. */
object AnalyticsTracker {
    /**
     * True for events that carry only conversation state (title, models, permission modes,
     * metadata, worker status, sandbox boot, notifications) and no message or tool result.
     */
    fun isTracked(event: ConversationStreamEvent): Boolean =
        event.message == null && event.toolResultUpdates.isEmpty() &&
            (event.timelineMetadataUpdate != null || event.conversationMetadataUpdate != null ||
                event.titleUpdate != null || event.availableModelsUpdate != null ||
                event.availablePermissionModesUpdate != null || event.workerStatusUpdate != null ||
                event.sandboxBootProgress != null || event.vmNotification != null)
}

/**
 * Orders two turn scopes (turn order, VM turn id): by turn order, numerically when both are
 * numbers, else as text; equal orders compare their VM turn ids.
 */
fun compareScope(first: Pair<String, String>, second: Pair<String, String>): Int {
    val a = first.first.toLongOrNull()
    val b = second.first.toLongOrNull()
    val byOrder = if (a != null && b != null) a.compareTo(b) else first.first.compareTo(second.first)
    return if (byOrder != 0) byOrder else first.second.compareTo(second.second)
}
