package app.update

import app.model.AppUpdateInfo

/** Where the self-update stands, as the update dialog and card show it. */
sealed interface InstallState

/** No check running and nothing to offer. */
data object IdleStatus : InstallState

/** A check for a newer version is running. */
data object CheckingStatus : InstallState

/** The check found no newer version. */
data object NoUpdateStatus : InstallState

/** A newer version is available and offered. */
data class InstalledStatus(val info: AppUpdateInfo) : InstallState

/** The APK is downloading; progress runs from 0 to 1. */
data class DownloadingStatus(val info: AppUpdateInfo, val progress: Float) : InstallState

/** The download can be started again; message says why the last attempt stopped. */
data class ReadyStatus(val info: AppUpdateInfo, val message: String) : InstallState

/** The system installer was started and the install is pending. */
data class InstallingStatus(val info: AppUpdateInfo) : InstallState

/** Starting the installer was rejected; action is what the user can do next. */
data class FailedStatus(
    val info: AppUpdateInfo,
    val reason: FailureReason,
    val action: RecoveryAction,
) : InstallState
