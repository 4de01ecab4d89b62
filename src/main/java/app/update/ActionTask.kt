package app.update

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher

/**
 * The update dialog's recovery button after a failed install (UpdateStatusCard): opens the install-permission
 * settings through [onLaunchSettings], starts the install again, or downloads the package again, as [state]'s action
 * says.
 */
internal class ActionTask(
    private val state: FailedStatus,
    private val onLaunchSettings: (String, (Intent) -> Unit) -> Boolean,
    private val context: Context,
    private val launcher: ActivityResultLauncher<Intent>,
    private val onRedownload: () -> Unit,
    private val onDownloadAction: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        when (state.action) {
            RecoveryAction.OPEN_PERMISSION_SETTINGS -> onLaunchSettings(context.packageName) { launcher.launch(it) }
            RecoveryAction.RETRY_INSTALL -> onDownloadAction()
            RecoveryAction.REDOWNLOAD -> onRedownload()
        }
    }
}
