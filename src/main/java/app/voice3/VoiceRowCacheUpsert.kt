/*
 * Saves a batch of conversations through the given DAO, then trims the cache, then logs the batch
 * size and source. Every row in one call gets the same timestamp.
 */
package app.voice3

import app.cache2.ConversationDao
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.model.VoiceHistoryConversation
import app.startup2.TextUtils2
import app.voice4.saveConversation
import java.util.Locale

suspend fun voiceRowCacheUpsert(
    self: VoiceRowCache,
    conversations: List<VoiceHistoryConversation>,
    source: VoiceRowSource,
    callback: ConversationDao,
) {
    // The time is read once, before the loop, so all rows from this batch share one updatedAt
    // value.
    val updatedAt = self.dispatcher.invoke()
    conversations.forEach { conversation ->
        saveConversation(
            callback,
            conversation,
            source,
            updatedAt,
        )
    }
    // Trimming comes after saving, so the 200-row cap also counts the rows just written.
    self.trimToLimit(callback)
    AppLogger.log(
        LogLevel.INFO,
        "Corvid.State",
        TextUtils2.concatWithNumber(
            conversations.size,
            "voice_row_cache_upsert source=",
            source.name.lowercase(Locale.ROOT),
            " count=",
            "message",
        ),
        null,
    )
}
