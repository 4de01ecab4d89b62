/*
 * Room entity that caches one conversation window row: its ordered IDs as JSON text, a
 * more-available flag and an update time.
 */
package app.cache.entity

import androidx.room.Entity

/**
 * The primary key is only id, so each id holds at most one stored window row.
 */
@Entity(
    tableName = "voice_conversation_window",
    primaryKeys = ["id"],
)
data class CachedVoiceConversationWindowEntity(
    @JvmField val id: Int,
    @JvmField val orderedIdsJson: String,
    @JvmField val hasMore: Boolean,
    @JvmField val updatedAt: Long,
)
