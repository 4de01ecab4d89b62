package app.chat

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import app.diagnostics.LocalizedStrings
import app.model.ToolUse
import app.model.extractToolInputValue
import app.toolnames.isAskUserTool

/** The tool row's trailing text: the first non-blank line of the tool's summary, else its MCP server. */
fun toolRowMeta(toolUse: ToolUse): String? =
    toolUse.summary?.lineSequence()?.map { it.trim() }?.firstOrNull { it.isNotEmpty() }
        ?: toolUse.mcpServerName?.takeIf { it.isNotBlank() }

/** What an ask-user tool asks, from its input; other tools have none. */
val ToolUse.label: String?
    get() = if (name.isAskUserTool) extractToolInputValue(input, listOf("question", "prompt")) else null

/** The button above an ask-user row that opens its answer. */
@Composable
fun AnswerButton(onClick: () -> Unit) {
    TextButton(onClick = onClick) { Text(LocalizedStrings.getLocalizedString(R.string.tool_row_answer)) }
}
