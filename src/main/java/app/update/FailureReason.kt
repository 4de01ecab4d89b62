package app.update

/** Why the update installer could not be started; each has its own message in the update card. */
enum class FailureReason {
    PERMISSION_REQUIRED,
    PACKAGE_UNAVAILABLE,
    INSTALLER_UNAVAILABLE,
    SYSTEM_BLOCKED,
    PACKAGE_ACCESS_FAILED,
}
