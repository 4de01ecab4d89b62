package app.artifact

/**
 * Whether the mobile app may be used under the account's policy: [Allowed] or [Blocked], or
 * still being checked ([AccountVerificationState], which keeps what was known before the check).
 */
sealed interface MobileAccessState {
    data object Allowed : MobileAccessState

    data object Blocked : MobileAccessState
}
