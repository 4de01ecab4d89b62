package app.update

/** What the user can do after an install failure; retryInstall accepts RETRY_INSTALL and OPEN_PERMISSION_SETTINGS. */
enum class RecoveryAction {
    RETRY_INSTALL,
    OPEN_PERMISSION_SETTINGS,
    REDOWNLOAD,
}
