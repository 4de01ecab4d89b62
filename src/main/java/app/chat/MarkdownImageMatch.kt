package app.chat

/**
 * Two matches are equal only when range, alt, url and linkUrl all agree.
 */
data class MarkdownImageMatch(
    val range: IntRange,
    val alt: String,
    val url: String,
    val linkUrl: String?
)
