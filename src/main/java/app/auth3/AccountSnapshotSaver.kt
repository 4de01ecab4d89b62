/*
 * Records a pending account-deletion cleanup for one account: it reads a cutoff time, the
 * diagnostic log paths and a hashed file-scope key from the cleaner, and saves them as one record
 * through the cleaner's pending-cleanup store.
 */
package app.auth3

internal class AccountSnapshotSaver(
    private val repository: AccountDeletionCleaner,
    private val accountId: String
) {
    internal suspend fun save() {
        val cutoffMillis = repository.cutoffProvider()
        // Falls back to an empty set when the log paths cannot be read.
        val diagnosticLogPaths =
            runCatching { repository.knownSafeDiagnosticLogPaths() }.getOrDefault(emptySet())
        repository.pendingCleanupStore.savePendingCleanup(
            PendingAccountDeletionCleanup(
                userId = accountId,
                cutoffTimeMillis = cutoffMillis,
                diagnosticLogPaths = diagnosticLogPaths,
                fileScopeHash = fileScopeHash(repository.fileScopeKeyProvider(accountId))
            )
        )
    }
}
