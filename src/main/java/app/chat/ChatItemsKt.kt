/*
 * Decides whether a transcript row counts as collapsible. Timeline items are judged by their kind
 * string. Event rows qualify when an assistant message with a null sentByQbot should show a typing
 * state. Live process groups always qualify, and any other row never does. SpacedLabel pads
 * composable content below by a dp spacing such as ITEM_SPACING.
 */
package app.chat
import app.model.ApprovalBlock
import app.model.AskUserBlock
import app.model.EventPayloadSingle
import app.model.MarkdownBlock
import app.model.MessageRole
import app.model.ToolUseBlock
import app.model.ValueItem as ResolvedItem
import app.model.thinkingText

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal const val ITEM_SPACING = 12f

@Composable
internal fun SpacedLabel(spacing: Float, content: @Composable () -> Unit) {
    Box(Modifier.padding(bottom = spacing.dp)) { content() }
}

internal fun isCollapsibleItem(listItem: KeyedItem, isStreaming: Boolean): Boolean {
    val kind = when (listItem) {
        is VmItem -> ((listItem).item as? ResolvedItem)?.value?.timelineItem?.kind ?: return false
        is EventItem -> {
            val payload = listItem.value.label
            // Non-single payloads skip the typing check: an empty payload is not collapsible, and
            // any other payload kind is.
            if (payload !is EventPayloadSingle) return payload !is EventPayloadEmpty
            val event = payload.value
            val hasThinking = !event.thinkingText.isNullOrBlank()
            // The last non-blank block decides, while streaming and afterwards.
            // Blank markdown blocks never count.
            val lastContentBlock = if (isStreaming) event.content.lastOrNull {
                it !is MarkdownBlock || it.text.isNotBlank()
            } else event.content.lastOrNull { it !is MarkdownBlock || it.text.isNotBlank() }
            val firstToolUseIndex = event.content.indexOfFirst {
                it is ToolUseBlock || it is ApprovalBlock || it is AskUserBlock
            }
            // Markdown text after the first tool, approval or ask-user block means the reply went
            // on past the tool; for example, content [tool use, markdown "ok"] gives true.
            val hasTextAfterTool = if (firstToolUseIndex >= 0) {
                event.content.indices.any { idx ->
                    idx > firstToolUseIndex && (event.content[idx] as? MarkdownBlock)?.text?.isNotBlank() == true
                }
            } else false
            // Example: a finished message whose last non-blank block is a tool use with no text
            // after the first tool shows typing; a last markdown block does not; with no content
            // blocks, thinking text alone decides.
            val shouldShowTyping = event.role == MessageRole.ASSISTANT &&
                    event.sentByQbot == null &&
                    (
                        if (isStreaming && hasThinking) true
                        else if (lastContentBlock is ToolUseBlock) isStreaming || !hasTextAfterTool
                        else if (lastContentBlock != null) false
                        else hasThinking
                    )
            return shouldShowTyping
        }
        is LiveProcessGroup -> return true
        else -> return false
    }
    // Only VmItem rows reach here, and a missing kind has already returned false, so only these
    // three kind strings qualify.
    return kind == "tool" || kind == "thinking" || kind == "process_group"
}
