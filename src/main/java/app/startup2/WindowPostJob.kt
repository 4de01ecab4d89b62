/*
 * Schedules a DelayedStartupCheck for the current startup recovery attempt on the decor view after
 * 1000 ms, with no precondition, and returns without posting when no attempt is current.
 */
package app.startup2

import app.feedback3.DelayedStartupCheck
import app.feedback3.StartupRecoveryState
import com.alnevio.mobile.MainActivity
import kotlinx.coroutines.CoroutineScope

class WindowPostJob(private val activity: MainActivity) {
    suspend operator fun invoke(target: CoroutineScope) {
        val attempt = StartupRecoveryState.currentAttempt ?: return
        activity.let { e ->
            val decorView = e.window.decorView
            decorView.postDelayed(
                DelayedStartupCheck(attempt, decorView, e, 1),
                1000L
            )
        }
    }
}
