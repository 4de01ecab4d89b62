/*
 * Data class grouping the newest key, bottom keys, streaming and composer-send state.
 */
package app.session3

internal data class ConversationListTailSnapshot(
    val newestKey: String?,
    val bottomKeys: ArrayList<String>,
    val isStreaming: Boolean,
    val hidesComposer: Boolean,
    val acceptedComposerSendCount: Long,
)
