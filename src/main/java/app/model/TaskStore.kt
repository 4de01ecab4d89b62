package app.model

/**
 * The tasks of one turn's todo list as TurnSnapshotBuilder reads them (a guess from that caller): the task ids in the
 * order they came, each id's item, and a lookup by id. At most [capacity] tasks are kept (TurnSnapshotBuilder asks for
 * 18); a known id is updated in place.
 *
 * [PendingState] is the input a send is waiting to see echoed by the stream: the identity keys it may arrive under,
 * its VM turn id, and the sequences that bound it (the floor when it was sent, and the earliest sequence a matching
 * event arrived at).
 */
class TaskStore(val capacity: Int) {
    val taskIds: MutableList<String> = mutableListOf()
    val taskIndexes: MutableMap<String, TodoItem> = linkedMapOf()

    fun findTask(id: String): TodoItem? = taskIndexes[id]

    /** The kept tasks in the order they came. */
    fun allTasks(): List<TodoItem> = taskIds.mapNotNull { taskIndexes[it] }

    /**
     * Applies a task tool's [mutation] (TaskSyncState): a list read replaces the tasks with the listed ones, a single
     * read, create or update puts its task (an update of an unknown id changes nothing), a delete drops it. False for a
     * read with no result and for a new task once [capacity] are kept.
     */
    @Suppress("UNUSED_PARAMETER")
    fun accepts(tool: ToolUse, mutation: Marker): Boolean {
        when (mutation) {
            is Read -> {
                val result = mutation.result ?: return false
                if (mutation.kind == ArtifactOperation.LIST) { taskIds.clear(); taskIndexes.clear() }
                for (item in result.items) put(item.id, item.title, item.status)
            }
            is Create -> return put(mutation.id, mutation.title, mutation.status)
            is Update -> {
                val known = taskIndexes[mutation.id] ?: return true
                put(mutation.id, mutation.title ?: known.content, mutation.status ?: known.status)
            }
            is MutationDelete -> if (taskIndexes.remove(mutation.id) != null) {
                taskIds.remove(mutation.id)
                taskIds.forEachIndexed { i, id -> taskIndexes[id] = taskIndexes.getValue(id).copy(index = i + 1) }
            }
        }
        return true
    }

    private fun put(id: String, title: String, status: ExecutionStatus): Boolean {
        put(id, TodoItem(taskIds.indexOf(id).let { if (it < 0) taskIds.size + 1 else it + 1 }, status, title))
        return id in taskIndexes
    }

    fun put(id: String, item: TodoItem) {
        if (id !in taskIndexes) {
            if (taskIds.size >= capacity) return
            taskIds += id
        }
        taskIndexes[id] = item
    }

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
