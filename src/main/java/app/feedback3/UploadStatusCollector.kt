package app.feedback3

import android.view.View
import android.widget.Button
import android.widget.TextView
import app.recovery.ui.WindowListener
import com.alnevio.mobile.recovery.StartupLauncherActivity
import kotlinx.coroutines.flow.FlowCollector

/**
 * The recovery screen's view of its report's upload (UploadStatusObserver): while it is sent the buttons are off and
 * the status says so; once sent the report button stays off; a failure turns the buttons on again with its message.
 * An upload of another attempt is not this screen's.
 */
internal class UploadStatusCollector(
    private val views: WindowListener,
    private val activity: StartupLauncherActivity,
    private val attempt: StartupAttempt,
    @Suppress("UNUSED_PARAMETER") kind: Int,
) : FlowCollector<UploadProgress?> {
    override suspend fun emit(value: UploadProgress?) {
        if (value == null || value.requestId != attempt.folderName) return
        val status = views.statusView as TextView
        when (value.status) {
            UploadStatus.SENDING -> views.setButtonsEnabled(true)
            UploadStatus.COMPLETE -> {
                views.setButtonsEnabled(false)
                (views.primaryButton as Button).isEnabled = false
                status.visibility = View.GONE
            }
            UploadStatus.FAILED -> {
                views.setButtonsEnabled(false)
                status.setText(2131887935)
                status.visibility = View.VISIBLE
            }
        }
    }
}
