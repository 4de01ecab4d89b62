package app.model

/** How the GitHub App install flow ended: it succeeded, or its callback was refused for a reason. */
sealed interface InstallResult {
    data object Success : InstallResult

    data class Failure(val reason: InstallFailureReason) : InstallResult
}
