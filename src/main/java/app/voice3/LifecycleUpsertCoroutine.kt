/*
 * Syncs the cached row's pinned and archived flags with a conversation model: it reads the row,
 * writes a copy with the wanted flags, then logs the cid and the new flags.
 */
package app.voice3

import app.cache.entity.CachedVoiceConversationEntity
import app.cache2.ConversationDao
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.model.VoiceHistoryConversation

suspend fun ConversationDao.upsertLifecycle(voiceConversation: VoiceHistoryConversation) {
    // A missing row is not created; the call returns without writing or logging.
    val current = getVoiceConversation(voiceConversation.id) as CachedVoiceConversationEntity? ?: return
    val wantedPinned = voiceConversation.isPinned
    val wantedArchived = voiceConversation.isArchived
    // When both flags already match, it returns early, so an unchanged state causes no write and
    // no log line.
    if (current.isPinned == wantedPinned && current.isArchived == wantedArchived) return
    val updated = current.copy(
        isPinned = wantedPinned,
        isArchived = wantedArchived,
    )
    insert(updated)
    AppLogger.log(
        level = LogLevel.INFO,
        tag = "Alnevio.State",
        message = buildString {
            append("voice_row_cache_upsert source=lifecycle cid=")
                .append(voiceConversation.id)
                .append(" pinned=")
                .append(wantedPinned)
                .append(" archived=")
                .append(wantedArchived)
        },
    )
}
