package app.feedback3

import android.app.Activity
import android.view.View
import java.io.File

/**
 * Posted by ActivityLifecycleWatcher a second after the login screen resumes during a claimed
 * startup attempt: if that screen is still up, the attempt reached a usable screen and gets its
 * "ready" marker, which the recovery process reads as a clean start (ExitReasonMapper).
 * [variant] is the posting site (0: the login screen).
 */
internal class DelayedStartupCheck(
    private val attempt: StartupAttempt,
    private val view: View,
    private val activity: Activity,
    private val variant: Int,
) : Runnable {
    override fun run() {
        if (!view.isAttachedToWindow || activity.isFinishing) return
        runCatching { File(attempt.folder, "ready").writeText("ready") }
    }
}
