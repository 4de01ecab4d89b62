package app.cytalio

/*
 * The profile cache's parts under the names the account's cache eraser (UserCacheEraser)
 * reads them by.
 */

/** The encrypted settings that hold the "qbot.profile."/"qbot.access." entries. */
internal val ProfileCache.prefs get() = encryptedStore

internal val ProfileCache.dbHelper: ProfileDatabase get() = database

/** The deletion markers (store key, bot key). */
internal val ProfileCache.deletedBots get() = deletedKeys

/** The profiles held in memory, by (store key, bot key). */
internal val ProfileCache.entryCache get() = memoryCache

/** The deletes waiting to be written; their map is their lock. */
internal val ProfileCache.pendingEntries get() = pendingDeletes

internal val ProfileCache.pendingLock: Any get() = pendingDeletes

internal val ProfileCache.version get() = versionCounter

/** The start of every store key of [userId]'s profiles. */
internal fun ProfileCache.Companion.ownerPrefix(userId: String): String = profileKey(userId)
