/*
 * Tracks a user's unfinished deletion cleanup; defaults are empty sets, a zero cutoff, no hash and
 * not logged.
 */
package app.auth3

internal data class PendingAccountDeletionCleanup(
    val userId: String,
    val failedStages: Set<CacheScope> = emptySet(),
    val cutoffTimeMillis: Long = 0L,
    val diagnosticLogPaths: Set<String> = emptySet(),
    val fileScopeHash: String? = null,
    val fileScopeDiagnosticLogged: Boolean = false,
)
