package app.download

/** Outcome of handing a downloaded APK to the system installer: [PendingInstall] or an [InstallFailure]. */
sealed interface InstallResult

/** The installer activity was started; the install itself is still pending. */
data object PendingInstall : InstallResult
