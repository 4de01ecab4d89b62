package app.chat

import app.model.ToolUse

// Chat item that wraps a single tool use
data class ToolUseState(val toolUse: ToolUse) : BaseUiState() {
    /**
     * The override lists only the tool use, so no inherited state shows in the output.
     */
    override fun toString(): String = "ToolUse(toolUse=$toolUse)"
}
