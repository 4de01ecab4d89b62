/*
 * Returns the composable content for one navigation back stack entry. It installs the entry as the
 * view model store, lifecycle and saved state owner for everything inside. It then creates an
 * overlay manager tied to that entry and decides whether the workspace page stays visible. Last,
 * it hands the entry, overlay and drawer callback on to BotSectionContent.
 */
package app.ui3

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalSavedStateRegistryOwner
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavBackStackEntry
import app.navigation.LocalOverlayController
import app.overlay.LocalWorkspacePageHidden
import app.navigation.OverlayManager
import app.cytalio.QbotRoutes as Qbot

internal fun entryContent(
    navState: NavBackStackEntry,
    drawer: () -> Unit,
    viewModel: Qbot,
): @Composable () -> Unit = {
    // The back stack entry owns view models, lifecycle and saved state of everything below it
    CompositionLocalProvider(
        LocalViewModelStoreOwner provides navState,
        LocalLifecycleOwner provides navState,
        LocalSavedStateRegistryOwner provides navState,
    ) {
        // Keyed on the entry, so each back stack entry gets its own overlay manager, which
        // survives recomposition but is replaced when the entry changes.
        val overlay = remember(navState) {
            OverlayManager()
        }
        // Query arguments are cut off before the compare, so qbot-exchange?id=5 still matches; a
        // null route gives false.
        val useWorkspacePage = navState.destination.route?.substringBefore('?') == "qbot-exchange"
        CompositionLocalProvider(
            LocalOverlayController provides overlay,
            LocalWorkspacePageHidden provides (!useWorkspacePage && LocalWorkspacePageHidden.current),
        ) {
            BotSectionContent(
                useWorkspacePage,
                navState,
                overlay,
                drawer,
                viewModel,
            )
        }
    }
}
