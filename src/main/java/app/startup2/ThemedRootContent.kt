package app.startup2

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.rememberComposableLambda
import app.diagnostics.ThemeMode
import app.ui.ThemeSetup
import com.alnevio.mobile.MainActivity

/**
 * The root content in the app's theme: the appearance setting resolves to the light or dark
 * theme (with matching system bars), and AppRootContent runs inside it.
 */
@Composable
fun ThemedRootContent(appearance: State<ThemeMode>, activity: MainActivity, startTimeMs: Long) {
    val dark = activity.settingsState.resolveDarkTheme(appearance.value)
    val content: @Composable () -> Unit = { AppRootContent(activity, startTimeMs) }
    ThemeSetup.ThemedContent(dark, !dark, !dark, rememberComposableLambda(THEMED_ROOT_KEY, true, content), currentComposer, 0, 0)
}

private const val THEMED_ROOT_KEY = 0x5a11_0001
