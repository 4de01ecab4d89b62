package app.model

public class Snapshot2(
    val todo: Todo? = null,
    val retainedTaskCount: Int = 0,
    val executionStop: ExecutionPosition? = null,
    val agentOrigins: Map<*, *> = emptyMap<Any?, Any?>(),
    val agentStatuses: Map<*, *> = emptyMap<Any?, Any?>(),
    val todoPosition: ExecutionPosition? = null,
    val executionEnd: ExecutionPosition? = null,
    val isCurrentRequestRelevant: Boolean = true,
    val executionEnded: Boolean = false,
    val pendingUpdateCount: Int = 0
) {
    /**
     * Maps are compared by content, so two snapshots whose maps are different instances holding
     * the same entries are equal.
     */
    public override operator fun equals(other: Any?): Boolean =
        this === other ||
        other is Snapshot2 &&
        todo == other.todo &&
        retainedTaskCount == other.retainedTaskCount &&
        executionStop == other.executionStop &&
        agentOrigins == other.agentOrigins &&
        agentStatuses == other.agentStatuses &&
        todoPosition == other.todoPosition &&
        executionEnd == other.executionEnd &&
        isCurrentRequestRelevant == other.isCurrentRequestRelevant &&
        executionEnded == other.executionEnded &&
        pendingUpdateCount == other.pendingUpdateCount
    
    public override fun hashCode(): Int {
        var hash = todo.hashCode()
        // An Int is its own hash, so the count is added directly.
        hash = 31 * hash + retainedTaskCount
        hash = 31 * hash + executionStop.hashCode()
        hash = 31 * hash + agentOrigins.hashCode()
        hash = 31 * hash + agentStatuses.hashCode()
        hash = 31 * hash + todoPosition.hashCode()
        hash = 31 * hash + executionEnd.hashCode()
        hash = 31 * hash + isCurrentRequestRelevant.hashCode()
        hash = 31 * hash + executionEnded.hashCode()
        hash = 31 * hash + pendingUpdateCount.hashCode()
        return hash
    }
    
    public override fun toString(): String =
        "Snapshot(" +
            "todo=$todo, " +
            "retainedTaskCount=$retainedTaskCount, " +
            "executionStop=$executionStop, " +
            "agentOrigins=$agentOrigins, " +
            "agentStatuses=$agentStatuses, " +
            "todoPosition=$todoPosition, " +
            "executionEnd=$executionEnd, " +
            "isCurrentRequestRelevant=$isCurrentRequestRelevant, " +
            "executionEnded=$executionEnded, " +
            "pendingUpdateCount=$pendingUpdateCount" +
        ")"
}
