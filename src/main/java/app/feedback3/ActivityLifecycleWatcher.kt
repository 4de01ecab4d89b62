/*
 * Schedules a DelayedStartupCheck one second after a LoginActivity resumes while a startup attempt
 * is current; all other lifecycle callbacks do nothing.
 */
package app.feedback3

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.alnevio.mobile.features.authentication.LoginActivity

internal class ActivityLifecycleWatcher : Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityDestroyed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityResumed(activity: Activity) {
        if (activity is LoginActivity) {
            val attempt = StartupRecoveryState.currentAttempt
            if (attempt != null) {
                val spinner = activity.window.decorView
                // Posting on the decor view runs the check on the main thread, and it is handed
                // this attempt, view and activity.
                spinner.postDelayed(DelayedStartupCheck(attempt, spinner, activity, 0), 1000L)
            }
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
}
