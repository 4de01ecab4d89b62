/*
 * Holds the steps of an account-deletion cleanup and counts the failed ones.
 */
package app.auth3

internal data class AccountDeletionLocalDataCleanupResult(
    val steps: List<AccountDeletionLocalDataCleanupStep>,
) {
    val failedStepCount: Int
        get() = steps.count { it.status == SsoOutcome.FAILED }
}
