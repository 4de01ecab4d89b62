package com.alnevio.mobile.recovery

import android.app.ActivityManager
import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import androidx.activity.ComponentActivity
import androidx.lifecycle.lifecycleScope
import app.chat.ExitReasonMapper
import app.cytalio.SelectionCache
import app.feedback3.FeedbackSender
import app.feedback3.RuntimeKind
import app.feedback3.StartupCrash
import app.feedback3.UploadStatusObserver
import app.launcher.LauncherAction
import app.recovery.ui.WindowListener
import app.system.ProcessExitSource
import com.alnevio.mobile.MainActivity
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The app's launcher, in the ":startup_recovery" process: it reads how the startup attempts since the last one that
 * came up ended (SelectionCache, ExitReasonMapper). When the newest of them crashed, it shows the recovery screen,
 * which offers to send a crash report for them, to start the app again or to reset its data; otherwise it records a
 * new attempt, which the main process claims as it starts, and opens the app's main screen.
 */
class StartupLauncherActivity : ComponentActivity() {
    /** The crashes of the failed attempts; the first one decides which attempt is reported. */
    internal var crashes: List<StartupCrash> = emptyList()

    /** Set while the settings page is being opened, so repeated taps start nothing more. */
    var openingSettings = false

    /** The screen's views, once built. */
    var views: WindowListener? = null

    /** Report uploads and the settings redirect run here and end with the screen. */
    val scope: CoroutineScope get() = lifecycleScope

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val attempts = ArrayList(SelectionCache(this).recentAttempts())
        val source = ProcessExitSource(packageName, getSystemService(ACTIVITY_SERVICE) as ActivityManager)
        crashes = attempts.mapIndexed(ExitReasonMapper(attempts, System.currentTimeMillis(), source)::invoke)
            .takeWhile { it.exit != RuntimeKind.READY }
        if (crashes.firstOrNull()?.exit.let { it != RuntimeKind.JAVA && it != RuntimeKind.NATIVE }) return forwardToMain()
        val screen = WindowListener(this, LauncherAction(this, 1), LauncherAction(this, 0), LauncherAction(this, 2))
        views = screen
        setContentView(screen.sessionIds as View)
        scope.launch { UploadStatusObserver.run(this@StartupLauncherActivity, screen, crashes.first().attempt) }
    }

    /** Leaves the recovery screen for the app's main screen, as a new startup attempt. */
    fun forwardToMain() {
        File(File(filesDir, "startup_attempts"), "${System.currentTimeMillis()}_${SystemClock.elapsedRealtime()}").mkdirs()
        // The launcher intent goes on as a forwarded one, with whether this screen rooted its task (MainActivity reads both).
        startActivity(
            Intent(intent).setClass(this, MainActivity::class.java)
                .putExtra("com.alnevio.mobile.extra.DOMESTIC_LAUNCHER_FORWARD", true)
                .putExtra("com.alnevio.mobile.extra.DOMESTIC_LAUNCHER_TASK_ROOT", isTaskRoot),
        )
        finish()
    }

    companion object {
        /** One sender per process, so an upload's status outlives the screen that started it. */
        @JvmStatic
        fun feedbackSender(): FeedbackSender = FeedbackSender.lazyDefault.value as FeedbackSender

        /** The same sender, under the name the upload-state collector (AccountCheckStep) reads it. */
        @JvmStatic
        fun service(): FeedbackSender = feedbackSender()
    }
}
