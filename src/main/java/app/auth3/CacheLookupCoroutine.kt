/*
 * Runs the local cleanup for one user. It reuses the stored pending record only when its
 * normalized form names that user; otherwise it builds a fresh record from the current cutoff, the
 * failed stages and the file-scope hash.
 */
package app.auth3

import app.auth3.fileScopeHash as hashString

private suspend fun AccountDeletionCleaner.cacheLookup(key: String): Any? {
        var cleanup: PendingAccountDeletionCleanup? = null
        val candidate = pendingCleanupStore.load()
        if (candidate != null) {
            val normalized = normalizePendingRecord(candidate)
            if (normalized.userId == key) {
                cleanup = normalized
            }
        }
        if (cleanup == null) {
            val cutoffTimeMillis = cutoffProvider()
            val failedStages = try {
                summary()
            } catch (_: Throwable) {
                // A summary that throws counts as no failed stages, so a record is still built.
                emptySet()
            }
            val fileScopeHash = hashString(fileScopeKeyProvider(key))
            cleanup = PendingAccountDeletionCleanup(
                userId = key,
                cutoffTimeMillis = cutoffTimeMillis,
                failedStages = failedStages,
                fileScopeHash = fileScopeHash,
            )
        }
        return runLocalCleanup(cleanup, false)
    }
