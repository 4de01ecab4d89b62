// Written from its callers (QbotConversationSync, ThreadDetailLoader); no file holds
// its body. Guesses: ready is the controller's first back-stack entry; warming the theme resolves the host's theme.
package app.navhost

import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import kotlinx.coroutines.flow.Flow

/** A screen host's navigation controller, as the jobs that open a page once the host is up see it. */
class ScreenNavigator(val controller: NavHostController) {
    /** Emits once the controller's graph is set and shows a page: the host is ready to navigate. */
    val readyFlow: Flow<NavBackStackEntry> get() = controller.currentBackStackEntryFlow

    companion object {
        /** Resolves the host's theme before a page opens over it, so the page's first frame finds it loaded. */
        @JvmStatic
        fun warmThemeAsset(owner: ScreenNavigator) {
            owner.controller.context.theme
        }
    }
}
