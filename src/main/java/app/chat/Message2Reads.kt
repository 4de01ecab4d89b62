package app.chat

import app.model.Message2

/** Whether the message carries a tool's result (its result index, or result entries of its tool calls). */
val Message2.isToolResult: Boolean get() = resultIndex != null || toolCalls.results.isNotEmpty()
