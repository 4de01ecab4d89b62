/*
 * Handles a recovery dialog button according to the action given at construction: 0 starts sending
 * the first crash's attempt report, and any other value starts the settings redirect.
 */
package app.feedback3

import android.content.DialogInterface
import com.alnevio.mobile.recovery.StartupLauncherActivity
import kotlinx.coroutines.launch

internal class RecoveryDialogListener(private val activity: StartupLauncherActivity, private val action: Int) : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, which: Int) {
        when (action) {
            0 -> {
                val sender = StartupLauncherActivity.feedbackSender()
                val crashes = activity.crashes
                // crashes must not be empty, or first() throws; the first entry's attempt names
                // the upload.
                val attempt = (crashes.first() as StartupCrash).attempt
                if (!sender.isSending() && !sender.isSent(attempt)) {
                    val context = activity.applicationContext
                    // Status turns to SENDING before launching, so a second tap sees isSending and
                    // starts nothing.
                    sender.status.value = UploadProgress(attempt.folderName, UploadStatus.SENDING)
                    sender.scope.launch { sender.sendReport(context, crashes, attempt) }
                }
            }
            else -> {
                if (!StartupLauncherActivity.feedbackSender().isSending() && !activity.openingSettings) {
                    // openingSettings is set before launching, so repeated taps start no second
                    // redirect.
                    activity.openingSettings = true
                    activity.views?.setButtonsEnabled(true)
                    activity.scope.launch { SettingsRedirectCoroutine.run(activity) }
                }
            }
        }
    }
}
