/*
 * Erases one user's qbot data from preferences, the qbot_profile table and three in-memory caches
 * while holding the profile store's lock, then increments the store version.
 */
package app.cytalio

import app.storage.StorageKeys
import kotlinx.coroutines.flow.update

/** Removes the stored profiles, access entries and cached bot records that belong to [userId]. */
internal class UserCacheEraser(
    private val cache: QbotCacheManager,
    private val userId: String,
) {
    suspend operator fun invoke() {
        val store = cache.profiles
        synchronized(store) {
            val accountKey = StorageKeys.scoped("account", userId)
            // Keys are matched on the part after the first colon: a scoped key x:y gives the
            // suffix :y, and a key with no colon is used whole.
            val suffix = ":" + accountKey.substringAfter(':', accountKey)
            for (key in store.prefs.keysWithPrefix("qbot.profile.") + store.prefs.keysWithPrefix("qbot.access.")) {
                if (key.endsWith(suffix)) {
                    store.prefs.remove(key)
                }
            }
            val prefix = QbotProfileStore.ownerPrefix(userId)
            val database = store.dbHelper.writableDatabase
            database.beginTransaction()
            try {
                // substr compares the owner's first prefix-length characters, which is a literal
                // prefix match free of LIKE wildcards.
                store.dbHelper.writableDatabase.delete(
                    "qbot_profile",
                    "substr(owner, 1, ?) = ?",
                    arrayOf(prefix.length.toString(), prefix),
                )
                database.setTransactionSuccessful()
            } finally {
                database.endTransaction()
            }
            store.deletedBots.removeAll { it.first.startsWith(prefix) }
            store.entryCache.keys.removeAll { (it as? Pair<*, *>)?.first.toString().startsWith(prefix) }
            // pendingEntries has its own lock, taken inside the store lock. Matching keys are
            // collected first so the map is not changed while it is being iterated.
            synchronized(store.pendingLock) {
                val stale = store.pendingEntries.keys.filter { it.first.startsWith(prefix) }
                for (key in stale) {
                    store.pendingEntries.remove(key)
                }
            }
            store.version.update { it + 1 }
        }
    }
}
