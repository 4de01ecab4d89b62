package app.auth3

import app.cytalio.QbotCacheManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Clears the qbot data kept for the deleted account [userId]: its composer drafts, then its avatar
 * and profile caches on the IO dispatcher, in that order; the profiles through the UserCacheEraser.
 */
internal suspend fun QbotCacheManager.clearAccountData(userId: String) {
    drafts.deleteAccount(userId)
    withContext(Dispatchers.IO) { avatars.evictAccount(userId) }
    withContext(Dispatchers.IO) { app.cytalio.UserCacheEraser(this@clearAccountData, userId)() }
}
