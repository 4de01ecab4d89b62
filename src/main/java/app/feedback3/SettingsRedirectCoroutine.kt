/*
 * Checks off the main thread whether the sender reports settings as granted; if not, it resets
 * openingSettings and the buttons, shows a status message, and opens this app's system details
 * settings screen.
 */
package app.feedback3

import android.content.Intent
import android.net.Uri
import android.widget.TextView
import com.alnevio.mobile.recovery.StartupLauncherActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal object SettingsRedirectCoroutine {
    suspend fun run(activity: StartupLauncherActivity) {
        val granted = withContext(Dispatchers.IO) { StartupLauncherActivity.feedbackSender().settingsGranted(activity) }
        if (!granted) {
            activity.openingSettings = false
            activity.views?.setButtonsEnabled(false)
            activity.views?.let { views ->
                val status = views.statusView as TextView
                status.setText(2131887941)
                status.setVisibility(0)
            }
            // A failure to start the settings screen is swallowed.
            runCatching { activity.startActivity(Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.fromParts("package", activity.packageName, null))) }
        }
    }
}
