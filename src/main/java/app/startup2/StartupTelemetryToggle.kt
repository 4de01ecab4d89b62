/*
 * Once enabled, tells startup telemetry whether the user is signed in. A login state is passed
 * only for a known session state.
 */
package app.startup2

import app.auth3.UnknownAuthState
import app.auth3.SessionState
import app.auth3.SignedIn
import app.auth3.SignedOutState
import com.alnevio.mobile.MainActivity
import androidx.compose.runtime.MutableState

class StartupTelemetryToggle(
    private val activity: MainActivity,
    private val enabledFlow: MutableState<Boolean>,
    private val stateFlow: MutableState<SessionState>,
) {
    fun toggle() {
        if (!enabledFlow.value) {
            return
        }

        // UnknownAuthState records nothing, so a call made before the session state resolves
        // leaves telemetry untouched.
        when (stateFlow.value) {
            is SignedIn -> {
                activity.startupPerformanceTelemetry.onLoginStateKnown(true)
            }
            is SignedOutState -> {
                activity.startupPerformanceTelemetry.onLoginStateKnown(false)
            }
            is UnknownAuthState -> {
            }
        }
    }
}
