package app.model

/** A block of markdown text in a message. */
data class MarkdownBlock(
    val text: String,
) : ContentBlock()
