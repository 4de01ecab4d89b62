package app.cache.entity

import androidx.room.Entity

/**
 * Keyed by a single id, so each id holds at most one stored window, and writing the same id again
 * targets that one row.
 */
@Entity(
    tableName = "voice_conversation_window",
    primaryKeys = ["id"],
)
data class CachedVoiceConversationWindowEntity(
    val id: Int,
    val orderedIdsJson: String,
    val hasMore: Boolean,
    val updatedAt: Long,
)
