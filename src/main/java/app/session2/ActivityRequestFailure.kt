package app.session2

/**
 * Failure codes LiveActivityApi gives app.account.ServiceFailure for a live-activity request:
 * CONTRACT gives its INVALID_CONTRACT kind; UNAUTHORIZED (401/403) and NON_RETRYABLE_CLIENT (400)
 * fall in its AUTH_REQUIRED branch.
 */
object ActivityRequestFailure {
    const val UNAUTHORIZED = 0
    const val CONTRACT = 1
    const val NON_RETRYABLE_CLIENT = 2
}
