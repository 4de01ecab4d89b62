/*
 * Opens an account's cache database and counts its threads to prove it is usable, returning null
 * on failure.
 */
package app.cache2

import app.diagnostics.AppLogger
import com.alnevio.mobile.data.local.AlnevioDatabase
import java.util.concurrent.CancellationException

suspend fun AppCacheManager.probeDatabase(accountHash: String): AlnevioDatabase? {
    var database: AlnevioDatabase? = null
    return try {
        // The handle is saved before the query so either catch can close it; a failure while
        // opening leaves it null.
        openDatabase(accountHash).also { current ->
            database = current
            current.conversationDao().countThreads()
        }
    } catch (error: CancellationException) {
        database?.close()
        throw error
    } catch (error: Exception) {
        database?.close()
        AppLogger.warnCache(
            null,
            "cache db unavailable preserved=true error_type=${error::class.java.simpleName}",
        )
        null
    }
}
