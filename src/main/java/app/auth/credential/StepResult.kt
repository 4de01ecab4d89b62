package app.auth.credential

/**
 * Outcome of one credential step (a sign-in through a saved credential or passkey): it succeeded,
 * no provider was available, the user had no credential, the step was interrupted, or it failed.
 */
enum class StepResult {
    SUCCESS,
    UNAVAILABLE,
    NO_CREDENTIAL,
    INTERRUPTED,
    FAILED,
}
