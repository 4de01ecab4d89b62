package screen

import androidx.compose.runtime.staticCompositionLocalOf

// Written from the calls of app.ui3's HomeSplitPaneContent (ScopeKeys.kt) and LifecycleState (the dual-pane home);
// no file holds them.

/** The screen a composable sits in: the home split pane, or its detail pane. */
enum class Screen { Home, Detail }

/**
 * The home screen's controller; the home's callers only hand it on. ActionDispatcher kinds 4 ([begin] then [finish])
 * and 5 ([reset]) call it, and no file reads more of it: [active] says a pass begun has not finished (a guess from the
 * names; nothing builds the two kinds).
 */
class ScreenController {
    var active = false
        private set

    fun begin() {
        active = true
    }

    fun finish() {
        active = false
    }

    fun reset() {
        active = false
    }
}

/** The detail pane's route; its callers only hand it on. */
class DetailRoute

/** The current [Screen], which the detail pane provides as [Screen.Detail] to what it draws. */
object ScreenLocals {
    val localScreen = staticCompositionLocalOf { Screen.Home }
}
