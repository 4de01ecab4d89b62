package app.download

import app.update.FailureReason
import app.update.RecoveryAction

data class InstallBlockResolution(
    val reason: FailureReason,
    val recoveryAction: RecoveryAction,
)

/**
 * A missing download or file needs a new download; a denied install permission opens its
 * settings; the other rejections leave the downloaded file in place, so the install is retried.
 */
fun InstallStage.installBlockResolution(): InstallBlockResolution =
    when (this) {
        InstallStage.DOWNLOAD_NOT_FOUND, InstallStage.LOCAL_URI_MISSING, InstallStage.FILE_NOT_FOUND ->
            InstallBlockResolution(FailureReason.PACKAGE_UNAVAILABLE, RecoveryAction.REDOWNLOAD)
        InstallStage.INSTALL_PERMISSION_DENIED ->
            InstallBlockResolution(FailureReason.PERMISSION_REQUIRED, RecoveryAction.OPEN_PERMISSION_SETTINGS)
        InstallStage.FILE_PROVIDER -> InstallBlockResolution(FailureReason.PACKAGE_ACCESS_FAILED, RecoveryAction.RETRY_INSTALL)
        InstallStage.INSTALLER_NOT_FOUND -> InstallBlockResolution(FailureReason.INSTALLER_UNAVAILABLE, RecoveryAction.RETRY_INSTALL)
        InstallStage.START_ACTIVITY -> InstallBlockResolution(FailureReason.SYSTEM_BLOCKED, RecoveryAction.RETRY_INSTALL)
    }
