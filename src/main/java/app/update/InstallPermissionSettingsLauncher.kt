/*
 * Opens the settings screen where the user can allow installs from unknown sources for the given
 * package. When that fails, it falls back to the general security settings. Each attempt goes
 * through launchIntent, which calls the caller's launch function and logs the outcome with a
 * target tag. It returns whether either screen opened.
 */
package app.update

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import app.diagnostics.AppLogger

internal object InstallPermissionSettingsLauncher {
    fun launchInstallPermissionSettings(
        packageName: String,
        launch: (Intent) -> Unit,
    ): Boolean {
        val appSpecificIntent =
            Intent(
                Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                Uri.parse("package:$packageName"),
            )
        // The || short-circuits, so security settings are tried only after the app-specific screen
        // failed. The result is false only when both launches fail.
        return launchIntent(
            intent = appSpecificIntent,
            target = "app_specific",
            failureResult = "fallback",
            launch = launch,
        ) ||
            launchIntent(
                intent = Intent(Settings.ACTION_SECURITY_SETTINGS),
                target = "security",
                failureResult = "failed",
                launch = launch,
            )
    }

    // Only a missing activity or a denied launch counts as a failure; anything else propagates.
    private fun launchIntent(
        intent: Intent,
        target: String,
        failureResult: String,
        launch: (Intent) -> Unit,
    ): Boolean =
        try {
            launch(intent)
            AppLogger.info(TAG, "$INSTALL_PERMISSION_SETTINGS_LAUNCH_EVENT target=$target result=success")
            true
        } catch (error: RuntimeException) {
            if (error !is ActivityNotFoundException && error !is SecurityException) {
                throw error
            }
            // failureResult names what follows the failure: "fallback" after the first attempt,
            // "failed" after the last.
            AppLogger.warn(TAG, "$INSTALL_PERMISSION_SETTINGS_LAUNCH_EVENT target=$target result=$failureResult error=${error.javaClass.simpleName}")
            false
        }

    private const val TAG = "Alnevio.Update"
    private const val INSTALL_PERMISSION_SETTINGS_LAUNCH_EVENT = "install_permission_settings_launch"
}
