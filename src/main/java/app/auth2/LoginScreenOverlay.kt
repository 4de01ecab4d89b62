/*
 * Builds the login screen in two layers chosen by variant. Variant 1 is the outer layer: a
 * full-size background surface that tracks whether it has been laid out and reruns a telemetry
 * reporter when that flag changes, then composes variant 0 inside it. Variant 0 hosts the session
 * manager API and covers it with a loading overlay.
 */
package app.auth2

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import app.auth3.SessionState as AuthState
import auth3.SessionManagerApi
import app.auth3.SignedIn as SessionState
import app.auth3.SsoLoginHandoffState as SsoHandoff
import callbacks.StateCallbacks
import com.alnevio.mobile.features.authentication.LoginActivity
import sheets.LoadingOverlay

/**
 * Variant 0 draws the login screen with the loading overlay while a handoff or session is active;
 * variant 1 wraps it in a background surface that reports layout to startup telemetry.
 */
class LoginScreenOverlay(
    val activity: LoginActivity,
    val handoff: State<SsoHandoff?>,
    val authState: State<AuthState>,
    val variant: Int,
) {
    @Composable
    operator fun invoke() {
        when (variant) {
            0 -> {
                Box(Modifier.fillMaxSize()) {
                    SessionManagerApi(null, activity.deepLinkHandler, null, null)
                    // The overlay stays while a handoff exists or once signed in, so the screen is
                    // covered until the completion task leaves for the main activity.
                    if (handoff.value != null || authState.value is SessionState) {
                        LoadingOverlay(false, {})
                    }
                }
            }
            else -> {
                val telemetry = activity.deepLinkHandler
                // Starts false and is shared by the positioning callbacks and the reporter.
                // Remember keeps it across recompositions.
                val laidOut = remember { mutableStateOf(false) }
                val isLaidOut = laidOut.value
                val extras = emptyMap<String, Any>()
                val reporter = remember(telemetry, extras) { LogoutTimingCoroutine(telemetry, extras, laidOut) }
                // Because isLaidOut is a key, the reporter runs at first composition and again
                // each time the flag changes.
                LaunchedEffect(isLaidOut, reporter) { reporter.run() }
                val positionTracking = Modifier.onGloballyPositioned(remember { StateCallbacks(laidOut, 15) })
                Surface(
                    modifier = Modifier.fillMaxSize().then(positionTracking),
                    color = MaterialTheme.colorScheme.background,
                ) {
                    LoginScreenOverlay(activity, handoff, authState, 0)()
                }
            }
        }
    }
}
