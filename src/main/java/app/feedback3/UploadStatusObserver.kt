package app.feedback3

import app.recovery.ui.WindowListener
import com.alnevio.mobile.recovery.StartupLauncherActivity

internal object UploadStatusObserver {
    // Follows the upload state for the given attempt for as long as the caller's scope lives.
    suspend fun run(activity: StartupLauncherActivity, views: WindowListener, attempt: StartupAttempt) {
        // collect never ends by itself; it stops only when the caller's coroutine is cancelled.
        StartupLauncherActivity.feedbackSender().statusFlow.collect(UploadStatusCollector(views, activity, attempt, 12))
    }
}
