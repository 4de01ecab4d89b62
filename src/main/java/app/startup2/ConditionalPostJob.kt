/*
 * When the user state counts as inactive, raises the activity's feature flag, then, if a startup
 * recovery attempt is current, posts a DelayedStartupCheck to the window's decor view to run one
 * second later.
 */
package app.startup2

import androidx.compose.runtime.MutableState
import app.feedback3.DelayedStartupCheck
import app.feedback3.StartupRecoveryState
import app.artifact.MobileAccessState
import app.session2.CommonUtils
import com.alnevio.mobile.MainActivity
import kotlinx.coroutines.CoroutineScope

class ConditionalPostJob(
    private val activity: MainActivity,
    private val userState: MutableState<MobileAccessState>,
) {
    suspend operator fun invoke(target: CoroutineScope) {
        if (CommonUtils.isInactive(userState.value)) {
            // The flag is raised before the attempt lookup, so it stays set even when no attempt
            // exists and nothing is posted.
            activity.featureFlags.set(true)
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
}
