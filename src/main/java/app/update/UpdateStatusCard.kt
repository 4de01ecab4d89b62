/*
 * Draws the body of the update dialog: a title with the latest version name, the update
 * description, a status area for the install state, and then the action buttons. The current
 * InstallState drives every branch. Downloading shows a progress bar and a percentage, while ready
 * and failed states show an error-colored message. The main button area switches between install,
 * recovery, an installing label and a started confirmation. The secondary text actions are dropped
 * when hideActions is true. A recovery click is handled by an ActionTask built from the failed
 * state and the callbacks passed in.
 */
package app.update

import android.content.Context
import androidx.activity.result.ActivityResultLauncher
import android.content.Intent
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.diagnostics.LocalizedStrings
import app.model.AppUpdateInfo
import app.ui.getThemeLocals

/**
 * onLaunchSettings takes a package name and a launch function and returns whether a screen opened,
 * matching InstallPermissionSettingsLauncher.launchInstallPermissionSettings. It is used only
 * inside the ActionTask made for a failed state.
 */
@Composable
internal fun DialogContent(
    updateInfo: AppUpdateInfo,
    context: Context,
    launcher: ActivityResultLauncher<Intent>,
    onPrimaryAction: () -> Unit,
    onSecondaryAction: () -> Unit,
    onDownloadAction: () -> Unit,
    onRedownload: () -> Unit,
    onRetryInstall: () -> Unit,
    installState: InstallState,
    hideActions: Boolean,
    onLaunchSettings: (String, (Intent) -> Unit) -> Boolean,
) {
    Column(
        modifier = Modifier.padding(horizontal = 28.dp, vertical = 32.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = LocalizedStrings.getLocalizedString(R.string.settings_update_dialog_title, updateInfo.latestVersionName),
            style = MaterialTheme.typography.headlineSmall.copy(
                color = getThemeLocals().textPrimary,
                fontWeight = FontWeight.SemiBold,
                textAlign = TextAlign.Center,
            ),
        )

        Spacer(modifier = Modifier.height(20.dp))

        Text(
            text = updateInfo.updateDescription,
            modifier = Modifier.fillMaxWidth(),
            style = MaterialTheme.typography.bodyMedium.copy(color = getThemeLocals().textSecondary),
        )

        when (installState) {
            is DownloadingStatus -> {
                Spacer(modifier = Modifier.height(20.dp))
                // The lambda reads progress when the indicator draws. Because it is keyed on
                // installState, a new lambda is made only when the state object changes.
                val progressProvider = remember(installState) { { installState.progress } }
                LinearProgressIndicator(
                    progress = progressProvider,
                    modifier = Modifier.fillMaxWidth().height(6.dp),
                    color = getThemeLocals().accent,
                    trackColor = getThemeLocals().track,
                    strokeCap = StrokeCap.Round,
                )
                Spacer(modifier = Modifier.height(6.dp))
                Text(
                    text = "${(installState.progress * 100).toInt()}%",
                    modifier = Modifier.align(Alignment.End),
                    style = MaterialTheme.typography.bodySmall.copy(color = getThemeLocals().textTertiary),
                )
            }
            is ReadyStatus -> {
                Spacer(modifier = Modifier.height(12.dp))
                Text(
                    text = installState.message,
                    modifier = Modifier.fillMaxWidth(),
                    style = MaterialTheme.typography.bodySmall.copy(color = MaterialTheme.colorScheme.error),
                )
            }
            is FailedStatus -> {
                Spacer(modifier = Modifier.height(12.dp))
                Text(
                    text = when (installState.reason) {
                        FailureReason.PERMISSION_REQUIRED -> LocalizedStrings.getLocalizedString(R.string.settings_update_error_permission)
                        FailureReason.PACKAGE_UNAVAILABLE -> LocalizedStrings.getLocalizedString(R.string.settings_update_error_content)
                        FailureReason.INSTALLER_UNAVAILABLE -> LocalizedStrings.getLocalizedString(R.string.settings_update_error_install)
                        FailureReason.SYSTEM_BLOCKED -> LocalizedStrings.getLocalizedString(R.string.settings_update_error_probably_system)
                        FailureReason.PACKAGE_ACCESS_FAILED -> LocalizedStrings.getLocalizedString(R.string.settings_update_error_generic)
                    },
                    modifier = Modifier.fillMaxWidth().testTag("settings.updateInstallFailureMessage"),
                    style = MaterialTheme.typography.bodySmall.copy(color = MaterialTheme.colorScheme.error),
                )
            }
            else -> Unit
        }

        Spacer(modifier = Modifier.height(28.dp))

        // isDownloading is tested only in the else branch. While downloading, the only action is
        // the secondary text action, and there is none at all when hideActions is true.
        val isDownloading = installState is DownloadingStatus
        // InstalledStatus is checked first, then downloading, then the ready, failed and
        // installing states. Any other state draws no main action here.
        when (installState) {
            is InstalledStatus -> UpdateDialogs.actionButton(LocalizedStrings.getLocalizedString(R.string.settings_update_started), onPrimaryAction)
            else -> if (isDownloading) {
                if (!hideActions) UpdateDialogs.textAction(LocalizedStrings.getLocalizedString(R.string.settings_update_dialog_secondary), onSecondaryAction)
            } else when (installState) {
                is ReadyStatus -> {
                    UpdateDialogs.actionButton(LocalizedStrings.getLocalizedString(R.string.action_install), onDownloadAction)
                }
                is FailedStatus -> {
                    // The label follows the failed state's recovery action. The click behavior is
                    // in ActionTask, which receives the same state.
                    val label = when (installState.action) {
                        RecoveryAction.OPEN_PERMISSION_SETTINGS -> LocalizedStrings.getLocalizedString(R.string.settings_update_install_permission_settings)
                        RecoveryAction.RETRY_INSTALL -> LocalizedStrings.getLocalizedString(R.string.settings_update_install_retry)
                        RecoveryAction.REDOWNLOAD -> LocalizedStrings.getLocalizedString(R.string.settings_update_download_again)
                    }
                    // Every input is a key, so the ActionTask is rebuilt when the state, the
                    // context, the launcher or any of these callbacks changes. Otherwise it is
                    // reused across recompositions.
                    val actionTask = remember(installState, onLaunchSettings, context, launcher, onRedownload, onDownloadAction) {
                        ActionTask(
                            installState,
                            onLaunchSettings,
                            context,
                            launcher,
                            onRedownload,
                            onDownloadAction,
                        )
                    }
                    UpdateDialogs.actionButton(label, actionTask, Modifier.testTag("settings.updateInstallRecoveryButton"))
                }
                is InstallingStatus -> {
                    UpdateDialogs.progressLabel(label = LocalizedStrings.getLocalizedString(R.string.settings_update_installing))
                }
                else -> Unit
            }
        }

        // This secondary row mirrors the main button. After install it offers a retry, and when
        // ready or failed it offers the dialog's secondary action. A downloading state places its
        // secondary action in the block above instead.
        when (installState) {
            is InstalledStatus -> if (!hideActions) {
                Spacer(modifier = Modifier.height(16.dp))
                UpdateDialogs.textAction(LocalizedStrings.getLocalizedString(R.string.settings_update_retry_install), onRetryInstall)
            }
            is ReadyStatus -> if (!hideActions) {
                Spacer(modifier = Modifier.height(16.dp))
                UpdateDialogs.textAction(LocalizedStrings.getLocalizedString(R.string.settings_update_dialog_secondary), onSecondaryAction)
            }
            is FailedStatus -> if (!hideActions) {
                Spacer(modifier = Modifier.height(16.dp))
                UpdateDialogs.textAction(LocalizedStrings.getLocalizedString(R.string.settings_update_dialog_secondary), onSecondaryAction)
            }
            else -> Unit
        }
    }
}
