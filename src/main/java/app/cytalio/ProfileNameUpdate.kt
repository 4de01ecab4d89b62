package app.cytalio

import app.session2.account
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * One hint of the profile stream, run by [ProfileUpdateWorker] for bot [botId] of [key]'s account and server: a bot
 * whose delete the stream reported ([deletedBotId], the profile store's pending delete) has its cached profile
 * deleted and the pending delete cleared; any other bot's memory copy is dropped, so the cache's readers load it again.
 * Nothing is done once the account is no longer the signed-in one.
 */
class ProfileNameUpdate(
    private val deletedBotId: String?,
    private val events: QbotProfileEvents,
    private val key: SourceKey,
    private val botId: String,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val store = events.profileStore
        val userId = key.account.userId
        if (deletedBotId != null) {
            val storeKey = ProfileCache.cacheKey(userId, key.base)
            store.pendingDeleteBotIds.entries.removeIf { it.key.first == storeKey && it.value == deletedBotId }
            if (!events.canAccess(key)) return
            withContext(Dispatchers.IO) { store.deleteProfile(userId, key.base, deletedBotId) }
            return
        }
        if (!events.canAccess(key)) return
        store.invalidateProfile(userId, key.base, botId)
    }
}
