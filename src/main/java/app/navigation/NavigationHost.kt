package app.navigation

import androidx.compose.runtime.Composable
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
}
