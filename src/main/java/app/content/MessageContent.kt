package app.content

import app.model.MarkdownBlock
import app.model.Message2
import app.model.MessageRole

/**
 * Whether the message shows anything in the timeline: a user or assistant message that is not a
 * placeholder or system event, with a non-blank text block, another content block, or text.
 */
fun Message2.isVisibleContent(): Boolean {
    if (role != MessageRole.USER && role != MessageRole.ASSISTANT) return false
    val type = semanticType?.lowercase()
    if (type == "thinking_placeholder" || type?.startsWith("system.") == true) return false
    return content.any { it !is MarkdownBlock || it.text.isNotBlank() } || !text.isNullOrBlank()
}
