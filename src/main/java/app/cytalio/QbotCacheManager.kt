/*
 * Groups the qbot caches and runs size measurement, full cleanup and per-bot eviction over them,
 * with each file step switched to the IO dispatcher in turn.
 */
package app.cytalio

import app.chat.ui.ComposerUploadCache
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class QbotCacheManager(
    val attachments: AttachmentCache,
    val preparation: ComposerUploadCache,
    val prefetch: PrefetchManager,
    val drafts: DraftStore,
    val avatars: QbotAvatarCache,
    val profiles: ProfileCache
) {
    // Attachments and prepared uploads are measured one after the other, each on the IO dispatcher.
    suspend fun measureCacheBytes(): Long {
        val attachmentBytes = withContext(Dispatchers.IO) { measureAttachments(attachments) }
        return withContext(Dispatchers.IO) { preparation.measurePrepared() } + attachmentBytes
    }

    suspend fun cleanupCache() {
        AppLogger.log(LogLevel.INFO, "Alnevio.Cache", "qbot_cache_cleanup event=start")
        // Attachments are cleared before prepared uploads; the complete line is logged only if
        // both steps return without throwing.
        withContext(Dispatchers.IO) { cleanupAttachments(attachments) }
        withContext(Dispatchers.IO) { preparation.clearPrepared() }
        AppLogger.log(LogLevel.INFO, "Alnevio.Cache", "qbot_cache_cleanup event=complete")
    }

    suspend fun evictAvatar(botId: String) {
        // Besides the avatar, eviction also removes the bot's drafts and user profile cache; draft
        // deletion runs on the caller's context.
        drafts.deleteAccount(botId)
        withContext(Dispatchers.IO) { avatars.evictAccount(botId) }
        withContext(Dispatchers.IO) { profiles.eraseUserCache(botId) }
    }
}
