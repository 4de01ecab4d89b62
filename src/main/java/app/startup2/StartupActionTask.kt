package app.startup2

import androidx.lifecycle.Lifecycle
import app.auth3.EndpointConfig
import app.auth3.SignedIn
import app.feedback3.DelayedStartupCheck as ResumeHookRunnable
import app.feedback3.StartupRecoveryState as ResumeHooks
import app.session2.CommonUtils
import app.update.asAppUpdateInfo
import com.alnevio.mobile.MainActivity
import androidx.compose.runtime.mutableStateOf

// Startup callback; the action depends on the id:
//   0 → whether the activity is resumed, signed in, allowed mobile access and not held by a forced update
//   1 → state holding the current privacy consent value
//   2 → privacy declined: clear the pending share and finish the task
//   3 → clear the pending deep-link route
//   4 → clear the feedback coordinator state
//   other → mark resume as handled and post the resume hook after a second
class StartupActionTask(
    private val activity: MainActivity,
    private val id: Int
) : Any(), () -> Any {

    override fun invoke(): Any =
        when (id) {
            0 -> {
                // All three conditions must hold; any one failing returns false without consulting
                // the update manager.
                val eligible = activity.lifecycle.currentState == Lifecycle.State.RESUMED &&
                    activity.authSessionStore.stateView.value is SignedIn &&
                    CommonUtils.isInactive(activity.mobileAccessPolicyStore.mobileAccessState.value)

                if (!eligible) {
                    false
                } else {
                    // Check update state
                    val updateManager = activity.updateManager
                    // The forced-update check applies only when the update manager matches the
                    // current API base URL; otherwise eligibility stays true.
                    if (updateManager.matchesEndpoint(EndpointConfig.getApiBaseUrl())) {
                        val updateState = activity.updateManager.uiState.value.asAppUpdateInfo()
                        // No update info, or an update that is not forced, still counts as
                        // eligible.
                        updateState == null || !updateState.forceUpdate
                    } else {
                        true
                    }
                }
            }
            1 -> {
                val repository = activity.privacyConsentGate
                val result = repository.gateway.allowsPrivacySensitiveNetwork()
                // The consent value is wrapped in a state object, so this branch returns that
                // state rather than a Boolean.
                mutableStateOf(result)
            }
            2 -> {
                // Decline privacy consent
                activity.pendingSystemShare.cancelShare("privacy_declined")
                // The pending share is cleared before the task finishes, so it is not left behind
                // after privacy is declined.
                activity.finishAffinity()
            }
            3 -> {
                // Clear pending deep-link route
                val holder = activity.pendingDeepLinkRouteHolder
                holder.route.value = null
            }
            4 -> {
                // Clear feedback coordinator
                activity.feedbackRequestState.value = null
            }
            else -> {
                // Set before the hook is posted, so the splash keep condition releases even when
                // no hook is registered.
                activity.resumeHandled.set(true)
                val hook = ResumeHooks.currentAttempt
                if (hook != null) {
                    val decorView = activity.window.decorView
                    // The hook runs one second later on the decor view's message queue, not right
                    // away.
                    decorView.postDelayed(ResumeHookRunnable(hook, decorView, activity, 0), 1000L)
                }
                // Unit is returned so that every branch yields a value of type Any.
                Unit
            }
        }
}
