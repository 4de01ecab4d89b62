package app.chat

import app.cytalio.ColumnLists
import app.model.ContentRecoveryReason
import app.model.EventPayloadSingle
import app.model.MarkdownBlock
import app.model.Message2
import app.model.Message3
import app.model.TurnFailure

// The message members the turn partition (ChatMessageUtils) reads, over the timeline's Message2.

/** A system interrupt marker (semantic type "system.interrupt", any casing). */
internal fun Message2.isSystemInterrupt(): Boolean = semanticType.equals("system.interrupt", ignoreCase = true)

/** The recovery frame: why more content may still come after this message. */
internal val Message2.contentBlockRecovery: ContentRecoveryReason?
    get() = contentRecovery

/** The message's text as sent. */
internal val Message2.rawBody: String?
    get() = rawText

/** Walks the content blocks; it reads them and changes nothing. */
internal fun Message2.checkContent() {
    content.forEach { part -> if (part is MarkdownBlock) part.text }
}

/** The markdown blocks' text, one block a line; other blocks add an empty line. */
internal fun Message2.getText(): String =
    content.joinToString("\n") { part -> (part as? MarkdownBlock)?.text ?: "" }

/** The messages the row stands in for (its hidden message ids). */
internal val EventPayloadSingle.summaries: List<Message3>
    get() = hiddenMessageIds

internal val TurnFailure.code: String?
    get() = getCode()

internal val TurnFailure.statusCode: String?
    get() = getStatusCode()

/** One row's messages: the message it shows. */
internal fun ColumnLists.toMessageList(message: Message2): List<Message2> = listOf(message)

/** An inline markdown link: its label and its target. */
internal data class InlineMarkdownLink(val label: String, val target: ParsedInlineMarkdownLink)

private val INLINE_LINK = Regex("""(?<!!)\[([^\]]*)]\(\s*<?([^)\s>]+)>?(?:\s+"([^"]*)")?\s*\)""")

/**
 * The `[label](url "title")` links of a markdown text, in order (images left out). A link is a
 * citation when its title is "citation" or its label is a number, as `[1](url)`.
 */
internal fun MarkdownUtils.parseInlineLinks(text: String): List<InlineMarkdownLink> =
    INLINE_LINK.findAll(text).map { match ->
        val label = match.groupValues[1]
        val title = match.groupValues[3]
        val isCitation = title.equals("citation", ignoreCase = true) ||
            label.trim().trim('[', ']').let { it.isNotEmpty() && it.all(Char::isDigit) }
        InlineMarkdownLink(label, ParsedInlineMarkdownLink(match.groupValues[2], isCitation))
    }.toList()

/** Records each tool of a merged row's group, as [TextStats.recordMessage] does for one tool. */
internal fun TextStats.recordMessage(group: app.model.ToolUseGroup) {
    when (group) {
        is app.model.Single -> recordMessage(group.toolUse)
        is app.model.MergedGroup -> group.tools.forEach { recordMessage(it) }
        is app.model.ConsecutiveGroup -> group.flattenItems().forEach { recordMessage(it) }
        else -> Unit
    }
}
