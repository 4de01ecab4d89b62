/*
 * Wraps the current screen in the modal drawer layout. It reads the layout mode and current back
 * stack entry to work out whether this screen counts as active, and which workspace-detail entry
 * id to pass along. In full layout the drawer wrapper is published through LocalNav, and content
 * decides where to place it. In other layouts the wrapper is called directly around content. A
 * launched effect restarts whenever the layout mode or active flag changes.
 */
package app.ui3

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.lifecycle.Lifecycle
import androidx.navigation.NavController
import androidx.navigation.compose.currentBackStackEntryAsState
import app.diagnostics.localizedString
import app.ui.modalDrawerLayout
import app.ui.NavigationDrawerState
import app.ui.LayoutMode
import app.ui.LocalNavigationDrawerState
import app.ui.CacheHolder
import app.ui.WorkspaceLayoutState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * A static local with no default: reading it without a provider throws, and this host provides it
 * only in full layout.
 */
val LocalNav: ProvidableCompositionLocal<@Composable (Modifier, @Composable () -> Unit) -> Unit> =
    staticCompositionLocalOf {
        error(
            message =
                "No factory provided! Provide the factory via " +
                    "LocalNav.provides(factory)",
        )
    }

@Composable
fun ScreenHost(
    drawerState: NavigationDrawerState,
    navController: NavController,
    drawer: @Composable () -> Unit,
    content: @Composable () -> Unit,
) {
    val layoutMode = (CacheHolder.sharedCache.current as WorkspaceLayoutState).mode
    val entry = navController.currentBackStackEntryAsState().value
    val lifecycleStateFlow: StateFlow<Lifecycle.State> = remember(entry) {
        // With no current entry the flow stays at DESTROYED, so outside full layout the screen
        // counts as inactive.
        entry?.lifecycle?.currentStateFlow ?: MutableStateFlow(Lifecycle.State.DESTROYED)
    }
    val lifecycleState by lifecycleStateFlow.collectAsState()
    // In the full layout the workspace detail page is the active one, otherwise the resumed entry
    val isActive = if (layoutMode == LayoutMode.Full) {
        entry?.destination?.route == "workspace-detail"
    } else {
        // Active means RESUMED or above; STARTED or lower is inactive.
        lifecycleState.isAtLeast(Lifecycle.State.RESUMED)
    }
    // Set only in full layout when the current entry is not workspace-detail itself;
    // getBackStackEntry throws IllegalArgumentException when that route is absent from the back
    // stack, which yields null.
    val workspaceId = remember(navController, layoutMode, entry) {
        if (layoutMode == LayoutMode.Full && entry != null && entry.destination.route != "workspace-detail") {
            try {
                navController.getBackStackEntry("workspace-detail").id
            } catch (e: IllegalArgumentException) {
                null
            }
        } else {
            null
        }
    }
    val title = localizedString(2131886981)
    // The last boolean is true only for the automations route in full layout; the lambda captures
    // entry, title and the flags computed above.
    val hostContent: @Composable (Modifier, @Composable () -> Unit) -> Unit = { modifier, homeContent ->
        modalDrawerLayout(
            drawerState,
            entry?.id,
            title,
            drawer,
            modifier,
            isActive,
            workspaceId,
            layoutMode == LayoutMode.Full && entry?.destination?.route == "automations",
            homeContent,
        )
    }
    // Keyed on both values, so a change to either cancels the running effect and starts a new one.
    LaunchedEffect(layoutMode, isActive, block = DrawerLogEffect(layoutMode, isActive, null) as suspend CoroutineScope.() -> Unit)
    if (layoutMode == LayoutMode.Full) {
        CompositionLocalProvider(
            LocalNavigationDrawerState provides drawerState,
            LocalNav provides hostContent,
            content = content,
        )
    } else {
        // Outside full layout the drawer wraps content directly with a default Modifier, and
        // LocalNav is left unprovided.
        hostContent(Modifier, content)
    }
}
