/*
 * Pairs a tool use with expert flags; toolName returns its id.
 */
package app.model

data class Agent2(
    val toolUse: ToolUse,
    val isExpert: Boolean,
    val expertAvatarIndex: Int?,
) {
    fun toolName(): String {
        return toolUse.id
    }
}
