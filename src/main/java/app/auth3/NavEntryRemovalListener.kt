package app.auth3

import android.os.Bundle
import androidx.navigation.NavController
import androidx.navigation.NavDestination


/** Re-runs pending pops for the registered controller that reported a change. */
class NavEntryRemovalListener(val registry: NavigationRouter) : NavController.OnDestinationChangedListener {
    /**
     * Finds the scope whose controller reported the change; unregistered controllers are ignored.
     */
    override fun onDestinationChanged(controller: NavController, entry: NavDestination, arguments: Bundle?) {
        val ctx = registry.workspaces.values.firstOrNull { it.controller === controller } ?: return
        NavigationRouter.popPendingEntries(ctx)
    }
}
