package app.approvals

import app.model.Approval
import app.model.ToolUse
import app.toolnames.normalizedToolName
import app.tools.extractCommand

/**
 * An approval not yet answered belongs to a tool use when it names the same tool (compared as
 * [normalizedToolName] reads names), or, naming none, asks for the command the tool runs.
 */
fun Approval.matchesToolUse(toolUse: ToolUse, answeredRequestIDs: Set<String>): Boolean {
    if (requestID in answeredRequestIDs) return false
    val approvalTool = toolName.normalizedToolName()
    if (approvalTool.isNotEmpty()) return approvalTool == toolUse.name.normalizedToolName()
    val approvalCommand = command?.trim()?.takeIf { it.isNotEmpty() } ?: return false
    return approvalCommand == extractCommand(toolUse.input)?.trim()
}
