package app.model

/** Current Todo + agents scoped to one turn. */
data class ConversationTurnActivity(
    val turnID: String?,
    val todo: Todo?,
    val agents: List<Agent2>,
) {
    /**
     * The two lists split agents on whether their tool use has finished (completed or failed), so
     * each agent is in exactly one of them.
     */
    val doneAgents: List<Agent2> get() = agents.filter { it.toolUse.status == RunStatus.COMPLETED || it.toolUse.status == RunStatus.FAILED }
    val pendingAgents: List<Agent2> get() = agents.filter { it !in doneAgents }

    /** The task queue the chat overlay shows: the todo item being worked on, and the items still waiting. */
    val activeTask: TodoItem? get() = todo?.let { t -> t.items.firstOrNull(t::isExecuting) }
    val queuedTasks: List<TodoItem> get() { val active = activeTask; return todo?.items.orEmpty().filter { it.status == ExecutionStatus.PENDING && it != active } }

    companion object {
        val EMPTY = ConversationTurnActivity(null, null, emptyList())
    }
}
