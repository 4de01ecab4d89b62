package app.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavBackStackEntry
import androidx.savedstate.compose.LocalSavedStateRegistryOwner

/** The frame of a route's content: the back stack entry is the view-model store, lifecycle and saved-state owner. */
object ZeroRoute {
    @Composable
    fun Content(entry: NavBackStackEntry, content: @Composable () -> Unit) {
        CompositionLocalProvider(
            LocalViewModelStoreOwner provides entry,
            LocalLifecycleOwner provides entry,
            LocalSavedStateRegistryOwner provides entry,
            content = content,
        )
    }
}
