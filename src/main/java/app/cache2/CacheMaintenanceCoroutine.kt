/*
 * Runs maintenance on the active cache database. It snapshots payload counts inside a transaction,
 * then runs a WAL truncate checkpoint and VACUUM, and records each step's outcome separately.
 */
package app.cache2

import androidx.room.withTransaction
import java.util.concurrent.CancellationException

suspend fun cacheMaintenance(
    cacheManager: AppCacheManager,
): CacheEntryMarker {
    // With no active database there is nothing to maintain.
    val target = cacheManager.activeDatabase ?: return MaintenanceSkipped
    val database = target.database

    val before = database.withTransaction {
        database.conversationDao().measureCachePayloadSnapshot()
    }

    val db = database.openHelper.writableDatabase
    val walResult = try {
        db.query("PRAGMA wal_checkpoint(TRUNCATE)").use { cursor ->
            cursor.moveToFirst()
        }
        CacheMaintenanceStepResult()
    } catch (error: CancellationException) {
        throw error
    } catch (error: Exception) {
        CacheMaintenanceStepResult(false, error::class.java.simpleName)
    }
    val vacuumResult = try {
        db.execSQL("VACUUM")
        CacheMaintenanceStepResult()
    } catch (error: CancellationException) {
        throw error
    } catch (error: Exception) {
        CacheMaintenanceStepResult(false, error::class.java.simpleName)
    }

    return CompletedMaintenance(
        before = before,
        wal = walResult,
        vacuum = vacuumResult,
    )
}
