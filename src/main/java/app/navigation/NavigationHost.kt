package app.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.ui.platform.LocalSavedStateRegistryOwner
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavBackStackEntry

/** Hosts a navigation destination's page (ComposableContent2). */
object NavigationHost {
    /**
     * Draws [content] under its back stack [entry]: the entry owns the view models, lifecycle and saved state of
     * everything the page holds.
     */
    @JvmStatic
    @Composable
    fun host(entry: NavBackStackEntry, content: ComposableLambda) {
        CompositionLocalProvider(
            LocalViewModelStoreOwner provides entry,
            LocalLifecycleOwner provides entry,
            LocalSavedStateRegistryOwner provides entry,
        ) {
            content(currentComposer, 0)
        }
    }

    /**
     * A route's content in the Java call form of its restart frame (NavHostContent kind 0): [defaults] marks the
     * arguments left at their defaults (bit 0 [args], none; bit 1 [resolved], true; bit 2 [preferModal], false); the
     * page is NavigationScreens.content's (guess: no file shows the body).
     */
    @JvmStatic
    fun routeContent(changed: Int, defaults: Int, composer: Composer, args: String?, resolved: Boolean, preferModal: Boolean) =
        restartGroup(composer, 0x7f0b0d50, changed, NavHostContent(0, defaults, args, resolved, preferModal)) {
            app.screens.NavigationScreens.content(
                0, currentComposer, if (defaults and 1 != 0) null else args, defaults and 2 != 0 || resolved, defaults and 4 == 0 && preferModal,
            )
        }
}
