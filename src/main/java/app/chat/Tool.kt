/*
 * Chat item that wraps a single tool use.
 */
package app.chat

import app.model.ToolUse

data class Tool(
    val toolUse: ToolUse,
) : ChatItem
