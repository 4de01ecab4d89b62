package app.startup2

import androidx.compose.runtime.Composable
import com.alnevio.mobile.MainActivity

/**
 * The content MainActivity sets on create: the app's root ([AppRoot]), timed from [startTimeMs],
 * when the activity's gate opened.
 */
fun StartupGate(activity: MainActivity, startTimeMs: Long): @Composable () -> Unit = {
    AppRoot(activity, startTimeMs)
}
