package app.auth3

/*
 * The account-deletion cleanup's result pieces under the names AccountDeletionCleaner uses.
 */

/** A failed step is run again on the next retry. */
internal val AccountDeletionLocalDataCleanupStep.needsRetry: Boolean
    get() = status == SsoOutcome.FAILED

/** The number of failed steps. */
internal fun AccountDeletionLocalDataCleanupResult.failureCount(): Int = failedStepCount
