package app.message.decode

import app.message.cache.MemoryLimits
import app.model.MarkdownBlock
import app.model.MessagePart

/**
 * Decodes a message's parts to its plain text (ChatHistoryCollector, under the page lock): each part's text as
 * [read] gives it (a markdown block's own text when [read] gives none), after reserving the memory its copy
 * takes through [limits] (a CacheContentionException lets the caller wait and retry). [textOnly] keeps the text
 * parts alone; otherwise a part without text counts as an empty line.
 */
class PayloadDecoder(private val read: (MessagePart) -> String?, private val limits: MemoryLimits) {
    fun decode(parts: List<MessagePart>, textOnly: Boolean): String {
        val texts = parts.mapNotNull { part ->
            val text = read(part) ?: (part as? MarkdownBlock)?.text
            if (text == null && !textOnly) "" else text
        }
        limits.requireCapacity(texts.sumOf { it.length.toLong() } * 2)
        return texts.joinToString("\n")
    }
}
