/*
 * Replaces a cached voice conversation's title, doing nothing when no row exists for the id or the
 * title already matches.
 */
package app.voice3

import app.cache.entity.CachedVoiceConversationEntity
import app.cache2.ConversationDao

suspend fun ConversationDao.upsertPinned(voiceConversationId: String, newTitle: String) {
    val current = getVoiceConversation(voiceConversationId) as CachedVoiceConversationEntity? ?: return
    if (current.title == newTitle) return
    val updated = current.copy(title = newTitle)
    insert(updated)
}
