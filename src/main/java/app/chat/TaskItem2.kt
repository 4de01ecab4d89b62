package app.chat

/**
 * A task-list item: its text, checked flag, indent level, optional
 * continuation markdown, and whether the item is loose.
 */
internal data class TaskItem2(
    val text: String,
    val checked: Boolean,
    val indentLevel: Int,
    val continuationMarkdown: String?,
    val loose: Boolean,
) : UiMarker {
    /**
     * Produces the same fields as the generated data class string, but under the label "Task".
     */
    override fun toString(): String =
        "Task(text=$text, checked=$checked, indentLevel=$indentLevel, " +
            "continuationMarkdown=$continuationMarkdown, loose=$loose)"
}
