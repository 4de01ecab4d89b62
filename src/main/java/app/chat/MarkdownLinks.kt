package app.chat

/** An inline markdown link `[label](target)`: where it stands in the text, its label and its target. */
internal data class MarkdownLink(
    val range: IntRange,
    val label: String,
    val target: ParsedInlineMarkdownLink,
)

private val INLINE_LINK = Regex("""(?<!!)\[([^\[\]\n]*)]\(\s*<?([^\s()<>]+)>?(?:\s+"[^"\n]*")?\s*\)""")

/**
 * The inline links of [source] in text order (images, `![...](...)`, are not links); a link whose
 * label is a bracketed number, such as `[1]`, is a citation.
 */
internal fun MarkdownUtils.findLinks(source: String): List<MarkdownLink> =
    INLINE_LINK.findAll(source).map { match ->
        val label = match.groupValues[1]
        MarkdownLink(
            range = match.range,
            label = label,
            target = ParsedInlineMarkdownLink(match.groupValues[2], label.trim().matches(Regex("""\d+"""))),
        )
    }.toList()
