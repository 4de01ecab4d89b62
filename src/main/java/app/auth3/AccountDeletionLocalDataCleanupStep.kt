/*
 * Records one cleanup step: its cache scope, outcome and optional error type.
 */
package app.auth3

internal data class AccountDeletionLocalDataCleanupStep(
    val stage: CacheScope,
    val status: SsoOutcome,
    val errorType: String?,
)
