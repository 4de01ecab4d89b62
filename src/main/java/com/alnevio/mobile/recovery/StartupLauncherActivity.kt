package com.alnevio.mobile.recovery

import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.lifecycle.lifecycleScope
import app.feedback3.FeedbackSender
import app.feedback3.StartupCrash
import app.recovery.ui.WindowListener
import com.alnevio.mobile.MainActivity
import kotlinx.coroutines.CoroutineScope

/**
 * Screen of the ":startup_recovery" process, shown after failed startup attempts: it offers to
 * send a crash report for them or to open the app's settings page.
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

    /** Leaves the recovery screen for the app's main screen. */
    fun forwardToMain() {
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }

    companion object {
        /** One sender per process, so an upload's status outlives the screen that started it. */
        @JvmStatic
        fun feedbackSender(): FeedbackSender = FeedbackSender.lazyDefault.value as FeedbackSender
    }
}
