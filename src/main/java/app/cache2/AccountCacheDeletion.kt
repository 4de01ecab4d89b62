/*
 * Deletes one account's cache database while holding the manager's mutex. It closes the database
 * if that account's is the active one, deletes the database and any sidecar files left over, then
 * removes the account's preference entry and logs the outcome.
 */
package app.cache2

import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import kotlinx.coroutines.sync.withLock

internal suspend fun AppCacheManager.deleteUserCaches(userId: String): UserCacheDeleteResult = mutex.withLock {
    val accountHash = ArtifactFiles.shortSha256(userId)
    val databaseName = "alnevio_cache_u_" + accountHash + ".db"
    var deletedActive = false
    // Matching by hash closes only this account's open database; another account's active database
    // stays open.
    if (activeDatabase?.accountHash == accountHash) {
        activeDatabase?.database?.close()
        activeDatabase = null
        deletedActive = true
    }
    // Only files present before deletion are tracked.
    val files = databaseFiles(databaseName).filter { file -> file.exists() }
    context.deleteDatabase(databaseName)
    files.forEach { file ->
        if (file.exists() && !file.delete()) {
            AppLogger.warnCache(null, "account deletion cache cleanup failed to delete sidecar")
        }
    }
    val remaining = files.count { file -> file.exists() }
    // If any tracked file still exists, check throws IllegalStateException, so the preference
    // entry is kept, and withLock still releases the mutex.
    check(remaining <= 0) { "cache cleanup incomplete remaining_files=$remaining" }
    getPrefs().edit().remove(accountHash).apply()
    val deletedFiles = files.size
    val registryRemoved = !getPrefs().contains(accountHash)
    AppLogger.log(
        LogLevel.INFO,
        "Alnevio.Cache",
        "account deletion cache cleanup done active_closed=$deletedActive deleted_files=$deletedFiles registry_removed=$registryRemoved",
        null,
    )
    UserCacheDeleteResult(databaseName, deletedActive, deletedFiles)
}
