/*
 * Holds preview text with flags for truncation and an unfinished code block.
 */
package app.chat

internal data class ConversationBodyPreview(
    val text: String,
    val truncated: Boolean,
    val partialCodeBlock: Boolean,
)
