/*
 * Holds a turn window with paging flags and optional sequence bounds.
 */
package app.chat

internal data class ReloadWindowSnapshot(
    val window: List<ConversationTurn>,
    val atLiveTail: Boolean,
    val hasOlder: Boolean,
    val oldestEventSeq: Int?,
    val restNewest: Int?,
    val isCachePreview: Boolean,
)
