package app.chat

import app.model.Approval
import app.model.ApprovalKind
import app.model.ConnectionState
import app.model.ConversationThread
import app.model.Message2
import app.model.MessageProcessor
import app.model.MessageRole

/**
 * Shared domain helpers for session status display across the app.
 */
object SessionStatusUtils {

    // Terminal statuses that should NOT be treated as active/busy.
    private val terminalStatuses = setOf(
        "idle",
        "archived",
        "completed",
        "complete",
        "done",
        "finished",
        "success",
        "succeeded",
        "failed",
        "error",
        "errored",
        "terminated",
        "stopped",
        "cancelled",
        "canceled",
        "interrupted",
        "aborted",
    )

    /**
     * Convert a ConversationThread's status to a string key for UI display.
     */
    fun statusKey(thread: ConversationThread): String {
        // Archived takes precedence over disconnected, so an archived thread that is also offline
        // still shows "archived".
        if (thread.isArchived) return "archived"
        if (thread.connectionStatus == ConnectionState.DISCONNECTED) return "disconnected"
        // Any other phase maps to its enum name lowercased, so renaming a phase constant changes
        // the UI key.
        return thread.phase.name.lowercase()
    }

    /**
     * Extract a clean error type name from an exception.
     * Uses the simple class name (lowercased), or "unknown" if there is none.
     */
    fun errorTypeName(e: Exception): String {
        val simpleName = e::class.simpleName
        // Anonymous classes have no simple name, so they fall back to "unknown".
        return simpleName?.lowercase()?.takeIf { it.isNotBlank() } ?: "unknown"
    }

    /**
     * Same precedence as statusKey: archived, then disconnected, then the lowercased phase.
     */
    fun sessionStatusKey(thread: ConversationThread): String {
        if (thread.isArchived) return "archived"
        if (thread.connectionStatus == ConnectionState.DISCONNECTED) return "disconnected"
        return thread.phase.name.lowercase()
    }

    /**
     * Determine whether a session's most recent messages end with a tool-use
     * exchange that is missing its result.
     */
    fun endsWithToolUse(messages: List<Message2>): Boolean {
        // Only messages after the latest real user turn count; control messages with role USER do
        // not reset the window.
        val lastUserIndex = messages.indexOfLast { it.isRealUserMessage() }
        if (lastUserIndex < 0) return false
        val postUser = messages.drop(lastUserIndex + 1)
        // Any tool result after that turn means the tool call was answered, even if a later
        // assistant message asks for another.
        if (postUser.any { it.isToolResult }) return false
        val lastAssistant = postUser.lastOrNull { it.role == MessageRole.ASSISTANT } ?: return false
        // A null stop reason gives false here, because equals is called with a non-null argument.
        return lastAssistant.stopReason.equals("tool_use")
    }

    /**
     * Returns true if any message after the last real user message (or after
     * the last pending index, whichever is later) carries the system.interrupt
     * semantic type.
     */
    fun hasInterruptSignal(list: List<Message2>): Boolean {
        val lastUserIdx = list.indexOfLast { it.isRealUserMessage() }
        val lastPendingIdx = MessageProcessor.findLastPendingIndex(list)
        // When both indices are -1 the whole list is scanned, so an interrupt with no user turn
        // still counts.
        val cutIdx = maxOf(lastUserIdx, lastPendingIdx)
        val tail = if (cutIdx >= 0) list.drop(cutIdx + 1) else list
        return tail.any { it.semanticType.equals("system.interrupt") }
    }

    /**
     * Returns true when the given status string represents an actively
     * running / non-terminal state (i.e. should be treated as busy).
     */
    fun isNonTerminalStatus(s: String?): Boolean {
        if (s == null) return false
        // Hyphens become underscores before the lookup, so "timed-out" and "timed_out" match the
        // same entry.
        val normalized = s.trim().lowercase().replace("-", "_")
        // A blank or whitespace-only status counts as not busy, the same as null.
        if (normalized.isEmpty()) return false
        // Any status not in the set counts as busy, including values the set has never seen.
        return normalized !in terminalStatuses
    }

    /** True when the given status is one of the terminal statuses (the same lookup as [isNonTerminalStatus]). */
    fun isFinished(s: String): Boolean = s.trim().lowercase().replace("-", "_") in terminalStatuses

    /**
     * Distinguish real user input from control messages that carry role=USER.
     */
    fun Message2.isRealUserMessage(): Boolean {
        if (role != MessageRole.USER) return false
        // A null semantic type falls to the else branch, so plain user messages count as real.
        return when (semanticType?.lowercase()) {
            "control_cancel_request",
            "control_cancel",
            "control_request",
            "control_response" -> false
            else -> true
        }
    }

    /**
     * Derive a broad tool category from an approval's kind, tool name and command.
     */
    fun Approval.toolCategory(): String {
        val tool = (toolName ?: "").lowercase()
        return when (kind) {
            // The approval kind wins over the tool name, so an execution approval is always
            // "bash".
            ApprovalKind.EXECUTION -> "bash"
            ApprovalKind.PLAN_REVIEW -> "plan"
            else -> {
                // The "mcp" check runs first, so an MCP tool whose name contains "edit" is still
                // "mcp".
                if (tool.contains("mcp")) "mcp"
                else if (tool.contains("edit") || tool.contains("write") || tool.contains("patch")) "edit"
                else if (command?.isNotBlank() == true) "bash"
                else "edit"
            }
        }
    }

    /**
     * Map permission mode strings to their canonical form.
     */
    fun String.normalizePermissionMode(): String {
        // Unknown modes come back with their original case, not lowercased.
        val normalized = lowercase()
        return when (normalized) {
            "accept", "accept-edits", "accept_edits" -> "accept_edits"
            "ask", "default", "ask-permissions", "ask_permissions" -> "ask_permissions"
            "plan", "plan-mode", "plan_mode", "ide_spec" -> "plan_mode"
            "ide_default" -> "ask_permissions"
            else -> this
        }
    }
}
