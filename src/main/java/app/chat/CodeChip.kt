package app.chat

/**
 * An inline code span of rich text (`code`), with the emphasis of the text around it; copied as
 * its text (LambdaDispatcher2) and drawn as code (the rich-text renderer's renderCode).
 */
data class CodeChip(
    val text: String,
    val bold: Boolean,
    val italic: Boolean,
) : Element
