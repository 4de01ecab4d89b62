package app.model

/**
 * What the usage quota says about the account's credits: some remain, all are used up, or the
 * answer could not be read.
 */
enum class CreditsState {
    AVAILABLE,
    EXHAUSTED,
    UNKNOWN,
}
