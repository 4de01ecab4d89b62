/*
 * Finishes login once the auth state is signed in. It dismisses input, waits for the keyboard
 * insets and logs their pixel values, records a successful entry, then hands off to the main
 * activity. The activity's resume guard decides which run may start the main screen.
 */
package app.auth2

import android.content.Intent
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.unit.Density
import app.auth3.SessionState as AuthState
import app.auth3.SignedIn as SessionState
import app.auth.model.AuthResult
import com.alnevio.mobile.MainActivity
import com.alnevio.mobile.features.authentication.LoginActivity
import app.diagnostics.AppLogger
import ime.awaitImeSettled
import kotlinx.coroutines.CoroutineScope

/**
 * Runs once the session is established: drops focus and the keyboard, waits for the IME
 * animation to settle, records the successful attempt and opens the main screen once.
 */
class LoginCompletionTask(
    val focusManager: FocusManager,
    val keyboardController: SoftwareKeyboardController?,
    val imeInsets: WindowInsets,
    val imeSourceInsets: WindowInsets,
    val imeTargetInsets: WindowInsets,
    val density: Density,
    val activity: LoginActivity,
    val authState: State<AuthState>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Any state other than SessionState ends the run with no effect, so launches before
        // sign-in do nothing.
        if (authState.value !is SessionState) {
            return
        }
        focusManager.clearFocus(true)
        keyboardController?.hide()
        val settled = awaitImeSettled(imeInsets, imeSourceInsets, imeTargetInsets, density)
        val message = "login_ime_handoff settled=" + settled + " current_px=" + imeInsets.getBottom(density) +
            " source_px=" + imeSourceInsets.getBottom(density) + " target_px=" + imeTargetInsets.getBottom(density)
        AppLogger.shared.info("Acme.Auth", message, null)
        // This is recorded on every signed-in run, before the guard, so a repeated run records the
        // entry again.
        activity.loginState.finishEntry(AuthResult.SUCCESS, null)
        // Only the run that flips the guard from false to true starts the main activity and
        // finishes this one. Later runs go straight to clearing the handoff.
        if (activity.resumeGuard.compareAndSet(false, true)) {
            // Reading the lateinit property fails fast if it was never injected.
            activity.authSession
            val intent = Intent(activity, MainActivity::class.java)
            intent.addFlags(603979776)
            activity.startActivity(intent)
            activity.finish()
        }
        activity.ssoLoginFlow.clearLoginHandoff("main_started")
    }
}
