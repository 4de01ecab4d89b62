package app.model

/** The text of a tool result as the timeline shows it. */
object ToolResultText {
    /** [text] without surrounding whitespace and with its line ends unified; null when nothing is left. */
    fun normalize(text: String): String? =
        text.replace("\r\n", "\n").replace('\r', '\n').trim().ifEmpty { null }
}
