package app.chat

/**
 * Wraps one annotated label as a renderable element.
 */
data class TextRun(
    val annotated: Label
) : Element
