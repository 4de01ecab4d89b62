package app.model

/**
 * Input holds the raw argument text. When deliveredArtifact is set, the tool always counts as an
 * artifact tool, whatever its name. isStatusInferred marks a status that was not reported
 * directly.
 */
data class ToolUse(
    val id: String,
    val name: String,
    val input: String,
    val status: RunStatus,
    val summary: String?,
    val todoItems: List<TodoItem> = emptyList(),
    val subagentType: String? = null,
    val subagentRole: String? = null,
    val subagentName: String? = null,
    val isStreamingPlaceholder: Boolean = false,
    val narrationBefore: String? = null,
    val thinkingBefore: String? = null,
    val asksBefore: List<AgentQuestion> = emptyList(),
    val processBefore: List<ProcessEntry> = emptyList(),
    val processAfter: List<ProcessEntry> = emptyList(),
    val deliveredArtifact: DeliveredArtifactFile? = null,
    val artifactSessionID: String? = null,
    val isStatusInferred: Boolean = false,
    val nativeTaskReadResult: NativeTaskReadResult? = null,
    val customResult: CustomToolResult? = null,
    val automationReceipt: AutomationReceipt? = null,
    val mcpServerName: String? = null,
) {
    /**
     * A tool use the transcript shows no row for: a placeholder still streaming, or a plan-mode
     * switch (the same rule as ToolUseUtils.isHidden, which the tool rows apply).
     */
    val hidden: Boolean
        get() = isStreamingPlaceholder || ToolUseClassifier.classify(this) == ToolKind.ENTER_PLAN_MODE
}
