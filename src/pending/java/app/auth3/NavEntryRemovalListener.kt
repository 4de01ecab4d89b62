package app.auth3

import e4.C_2
import e4.n_2
import e4.x_2

/** Re-runs pending pops for the registered controller that reported a change. */
class NavEntryRemovalListener(val registry: NavigationRouter) : n_2 {
    /**
     * Finds the scope whose controller reported the change; unregistered controllers are ignored.
     */
    override fun a(controller: C_2, entry: x_2) {
        val ctx = registry.workspaces.values.firstOrNull { it.controller === controller } ?: return
        NavigationRouter.popPendingEntries(ctx)
    }
}
