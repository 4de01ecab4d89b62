package screen

import androidx.compose.runtime.staticCompositionLocalOf

// Written from the calls of app.ui3's HomeSplitPaneContent (ScopeKeys.kt) and LifecycleState (the dual-pane home);
// no file holds them.

/** The screen a composable sits in: the home split pane, or its detail pane. */
enum class Screen { Home, Detail }

/** The home screen's controller; its callers only hand it on. */
class ScreenController

/** The detail pane's route; its callers only hand it on. */
class DetailRoute

/** The current [Screen], which the detail pane provides as [Screen.Detail] to what it draws. */
object ScreenLocals {
    val localScreen = staticCompositionLocalOf { Screen.Home }
}
