package app.chat

/**
 * Markdown text paired with a list of files of unchecked element type.
 */
data class SiteMarkdownPresentation(
    val markdown: String,
    val files: List<*>
)
