/*
 * Retries a pending account-deletion local cleanup saved by an earlier run. It loads the saved
 * record from the cleaner's store. When the record names a non-blank user, it runs the cleaner's
 * local cleanup on the normalized record with retry flagged. Otherwise it returns a single-step
 * result, either a skipped no-op or a failed pending-record read.
 */
package app.auth3

import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.cytalio.ColumnLists
import java.util.concurrent.CancellationException

internal class PendingDeletionRetry(
    private val repository: AccountDeletionCleaner
) {
    internal suspend fun run(): AccountDeletionLocalDataCleanupResult {
        AppLogger.log(
            level = LogLevel.DEBUG,
            tag = "Lumen.Settings",
            message = "account deletion local cleanup pending retry check",
            throwable = null
        )
        val record =
            try {
                repository.pendingCleanupStore.loadPendingCleanup()
            } catch (error: CancellationException) {
                throw error
            } catch (error: Exception) {
                return readFailed(error)
            }
        // A blank id counts as no pending record: "  " trims to an empty string and becomes null,
        // so the skip branch is taken.
        val userId = record?.userId?.trim()?.takeIf(String::isNotEmpty)
        if (record == null || userId == null) {
            AppLogger.log(
                level = LogLevel.DEBUG,
                tag = "Lumen.Settings",
                message = "account deletion local cleanup pending retry skipped reason=no_pending",
                throwable = null
            )
            return AccountDeletionLocalDataCleanupResult(
                ColumnLists.of(
                    AccountDeletionLocalDataCleanupStep(
                        stage = CacheScope.NO_OP,
                        status = SsoOutcome.SKIPPED,
                        errorType = null
                    )
                )
            )
        }
        AppLogger.info("Lumen.Settings", "account deletion local cleanup pending retry started")
        return repository.runLocalCleanup(
            repository.normalizePendingRecord(record).copy(userId = userId),
            retryRequested = true
        )
    }

    private fun readFailed(error: Exception): AccountDeletionLocalDataCleanupResult {
        AppLogger.warn(
            "Lumen.Settings",
            "account deletion local cleanup pending read failed error_type=${error.javaClass.simpleName}"
        )
        return AccountDeletionLocalDataCleanupResult(
            ColumnLists.of(
                AccountDeletionLocalDataCleanupStep(
                    stage = CacheScope.PENDING_RECORD,
                    status = SsoOutcome.FAILED,
                    errorType = error.javaClass.simpleName
                )
            )
        )
    }
}
