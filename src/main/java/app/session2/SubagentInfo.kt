package app.session2

/**
 * What the input of an "Agent" tool call says about the subagent it starts.
 */
data class SubagentInfo(
    val subagentType: String,
    val role: String?,
    val name: String?,
)
