package app.auth3

/*
 * The account-deletion cleanup's result pieces under the names AccountDeletionCleaner uses.
 */

/** A cleanup step by its stage and outcome; a step without an error type (skipped, succeeded) gets none. */
internal fun AccountDeletionLocalDataCleanupStep(stage: CacheScope, outcome: SsoOutcome, errorType: String? = null) =
    AccountDeletionLocalDataCleanupStep(stage = stage, status = outcome, errorType = errorType)

/** A failed step is run again on the next retry. */
internal val AccountDeletionLocalDataCleanupStep.needsRetry: Boolean
    get() = status == SsoOutcome.FAILED

/** The number of failed steps. */
internal fun AccountDeletionLocalDataCleanupResult.failureCount(): Int = failedStepCount
