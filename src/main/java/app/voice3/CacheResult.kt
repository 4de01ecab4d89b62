package app.voice3

import app.model.VoiceHistoryConversation

/**
 * One cached window of the voice conversation list: how many ids it stored, the conversations
 * that joined with a cached row (in stored order), and whether the server had more.
 */
data class CacheResult(
    val total: Int,
    val conversations: List<VoiceHistoryConversation>,
    val hasMore: Boolean,
)
