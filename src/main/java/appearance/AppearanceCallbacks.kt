package appearance

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.rememberComposableLambda
import app.auth2.LoginAppContent
import app.diagnostics.ThemeMode
import app.ui.ThemeSetup
import com.alnevio.mobile.features.authentication.LoginActivity

/**
 * The sign-in screen in the app's theme (LoginAppContent's kind 1 builds it with [kind] 1): the appearance
 * setting resolves to the light or dark theme, with matching system bars, and LoginAppContent's kind 0 runs inside,
 * as ThemedRootContent does for the main screen.
 */
class AppearanceCallbacks(val appearance: State<ThemeMode>, val kind: Int, val activity: LoginActivity) {
    @Composable
    operator fun invoke() {
        val dark = activity.navigator.resolveDarkTheme(appearance.value)
        val content: @Composable () -> Unit = { LoginAppContent(activity, 0)() }
        ThemeSetup.ThemedContent(dark, !dark, !dark, rememberComposableLambda(LOGIN_THEME_KEY, true, content), currentComposer, 0, 0)
    }
}

private const val LOGIN_THEME_KEY = 0x5a11_0002
