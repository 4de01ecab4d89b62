package app.session2

import app.cache2.AppCacheManager
import app.cache2.ConversationDao
import app.cache2.UserCacheDaoLease
import java.security.MessageDigest

/** The device catalog's scope: the signed-in user (empty when signed out) and the API base URL, hashed (SHA-256, hex). */
internal fun catalogScopeKey(userId: String, baseUrl: String): String =
    MessageDigest.getInstance("SHA-256")
        .digest(listOf(userId, baseUrl.trimEnd('/')).joinToString("\u0000").toByteArray(Charsets.UTF_8))
        .joinToString("") { "%02x".format(it) }

/** Runs [block] on the conversation DAO of the open database while [lease] is its lease; null when stale or closed. */
@Suppress("UNCHECKED_CAST")
internal suspend fun <T> AppCacheManager.runOnConversations(lease: UserCacheDaoLease, block: suspend (ConversationDao) -> T): T? =
    runLeasedOnSession(lease) { block(it.conversationDao()) } as T?

/** Reads a catalog snapshot under [lease] (the snapshot read's frame). */
internal suspend fun AppCacheManager.runLeased(lease: UserCacheDaoLease, read: CatalogSnapshotContinuation): String? =
    runOnConversations(lease) { read.loadCatalogSnapshot(it) }
