package app.launcher

import android.app.AlertDialog
import app.feedback3.RecoveryDialogListener
import com.alnevio.mobile.R
import com.alnevio.mobile.recovery.StartupLauncherActivity

/**
 * The startup recovery screen's button actions (WindowListener's launcher layout). Kind 0 (report)
 * asks before it sends the crash report of the failed attempt; kind 1 (retry) leaves for the app's
 * main screen; kind 2 (reset) asks before it opens the app's settings page, where its data is
 * cleared.
 */
class LauncherAction(private val activity: StartupLauncherActivity, private val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> confirm(R.string.startup_recovery_report_confirm_message, R.string.startup_recovery_report_send, 0)
            1 -> activity.forwardToMain()
            else -> confirm(R.string.startup_recovery_reset_confirm_message, R.string.startup_recovery_reset_confirm, 1)
        }
    }

    /** A confirmation dialog with [message], whose [confirmLabel] button runs the recovery listener's [action]. */
    private fun confirm(message: Int, confirmLabel: Int, action: Int) {
        AlertDialog.Builder(activity)
            .setMessage(message)
            .setPositiveButton(confirmLabel, RecoveryDialogListener(activity, action))
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }
}
