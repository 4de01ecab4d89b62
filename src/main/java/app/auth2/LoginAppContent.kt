/*
 * Picks one of two composable roots by variant. Variant 0 collects the auth state and SSO handoff,
 * builds a completion task from focus, keyboard, IME insets and density, and hosts the variant 1
 * screen overlay. The other variant collects the navigator's appearance and renders appearance
 * callbacks inside the language provider.
 */
package app.auth2

import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.imeAnimationSource
import androidx.compose.foundation.layout.imeAnimationTarget
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import appearance.AppearanceCallbacks
import com.alnevio.mobile.features.authentication.LoginActivity
import app.diagnostics.ProvideLanguage
import app.navigation.NavScope
import network.protocol.Preconditions

/**
 * Variant 0 is the login screen root that starts the completion task whenever the auth state
 * changes; variant 1 applies appearance and language around the content.
 */
class LoginAppContent(
    val activity: LoginActivity,
    val variant: Int,
) {
    @OptIn(ExperimentalLayoutApi::class)
    @Composable
    operator fun invoke() {
        // Any variant other than 0 takes the appearance branch.
        when (variant) {
            0 -> {
                val authState = activity.authRepository.stateView.collectAsState()
                val handoff = activity.ssoLoginFlow.loginHandoffState.collectAsState()
                val ime = WindowInsets.ime
                val imeSource = WindowInsets.imeAnimationSource
                val imeTarget = WindowInsets.imeAnimationTarget
                val density = LocalDensity.current
                val focusManager = LocalFocusManager.current
                val keyboardController = LocalSoftwareKeyboardController.current
                // Reading the value here subscribes this composable, so each auth state change
                // recomposes it and gives the effect a new key.
                val currentState = authState.value
                // The key is the State object, not its value, so the task survives state changes
                // and reads the latest value when it runs. It is rebuilt only when the insets,
                // density, focus manager, keyboard controller or activity change.
                val completion = remember(
                    authState, focusManager, keyboardController, ime, imeSource, imeTarget, density, activity
                ) {
                    LoginCompletionTask(
                        focusManager, keyboardController, ime, imeSource, imeTarget, density, activity, authState
                    )
                }
                LaunchedEffect(currentState, completion)
                Preconditions.OverlayHost(NavScope.Global) {
                    // The overlay receives the State objects themselves and reads the handoff and
                    // auth state in its own composition.
                    LoginScreenOverlay(activity, handoff, authState, 1)()
                }
            }
            else -> {
                val appearance = activity.navigator.appearance.collectAsState()
                ProvideLanguage(activity.settingsStore) {
                    AppearanceCallbacks(appearance, 1, activity)()
                }
            }
        }
    }
}
