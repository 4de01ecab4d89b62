package app.settings

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import app.update.AppUpdateChecker
import app.update.CheckUpdateSuspend
import app.update.DownloadingStatus
import app.update.InstallPermissionSettingsLauncher
import app.update.OwnerCallback
import app.update.UpdateDialogs
import app.update.UpdateFatigueManager
import app.update.asAppUpdateInfo

/**
 * The update prompt at start (app.update.ScreenContentLambda draws it over the signed-in content): while [enabled]
 * (mobile access allowed), the checker runs its silent check for [environment] (CheckUpdateSuspend: this build's
 * [versionCode] on [channel], the fatigue manager deciding whether a found update pops up), and the update dialog shows
 * while the checker asks for the popup. Closing a prompt that isn't forced records the dismissal, so the same version
 * isn't offered again during the cool-down.
 */
object ChatInputField {
    @JvmStatic
    @Composable
    fun render(
        checker: AppUpdateChecker,
        fatigue: UpdateFatigueManager,
        versionCode: Int,
        channel: String,
        enabled: Boolean,
        environment: String? = null,
    ) {
        LaunchedEffect(checker, environment, enabled) {
            if (enabled) CheckUpdateSuspend(environment, checker, versionCode, channel, fatigue).invoke()
        }
        val state by checker.uiState.collectAsState()
        val popup by checker.forceUpdate.collectAsState()
        val info = state.asAppUpdateInfo()
        if (!enabled || !popup || info == null) return
        val dismiss = {
            if (!info.forceUpdate) fatigue.recordDismissal(info.latestVersionCode)
            checker.dismiss()
        }
        UpdateDialogs.updateDialog(
            state,
            false,
            OwnerCallback(checker, 0)::invoke,
            { if (state is DownloadingStatus) checker.cancelDownload() else dismiss() },
            OwnerCallback(checker, 2)::invoke,
            OwnerCallback(checker, 2)::invoke,
            dismiss,
            InstallPermissionSettingsLauncher::launchInstallPermissionSettings,
        )
    }
}
