package app.auth3

import e4.n_2
import androidx.navigation.NavHostController
import androidx.navigation.NavDestination


/** Re-runs pending pops for the registered controller that reported a change. */
class NavEntryRemovalListener(val registry: NavigationRouter) : n_2 {
    /**
     * Finds the scope whose controller reported the change; unregistered controllers are ignored.
     */
    override fun a(controller: NavHostController, entry: NavDestination) {
        val ctx = registry.workspaces.values.firstOrNull { it.controller === controller } ?: return
        NavigationRouter.popPendingEntries(ctx)
    }
}
