/*
 * Routes named navigation requests onto NavHostControllers: one default controller set from
 * outside, plus per-scope controllers bound by scope key. Route names come from the Navigator
 * registrations, whose optional builders turn a parameter map into a route string before a
 * transition query is appended. Pops requested by route group are queued on a scope's
 * ControllerEntry and drained by popPendingEntries, both at once and again whenever the shared
 * listener sees that scope's controller change destination. bindController must run for a scope
 * before navigateInWorkspace or popEntries can act on it.
 */
package app.auth3

import android.os.SystemClock
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.navigation.LaunchMode
import app.navigation.NavigationBridge
import app.navigation.Navigator
import app.navigation.PageOptions
import app.navigation.WorkspaceRouteGroup
import app.navigation.recordPageStart
import app.util5.appendQTransition
import app.navigation.validatePageOptions
import androidx.navigation.NavHostController


/** Bridges navigation requests to the registered nav controllers. */
class NavigationRouter(registrations: Set<Navigator>) : NavigationBridge {
    /**
     * Flattens every Navigator's entries into one list, cast to PageOptions, and passes it through
     * validatePageOptions; the result feeds both knownRoutes and routeResolvers.
     */
    val registrations = validatePageOptions(ArrayList(registrations.flatMap { it.entries as List<PageOptions> }))

    /**
     * hasRoute answers from this set alone.
     */
    val knownRoutes = this.registrations.map { it.name }.toSet()

    /** Per-route resolvers keyed by name. */
    val routeResolvers = this.registrations
        .mapNotNull { nav -> nav.routeBuilder?.let { nav.name to it } }
        .toMap()

    /**
     * Volatile so a write on one thread is seen by others; while null, navigate does nothing and
     * pop and containsEntryWithArg return false.
     */
    @Volatile @JvmField
    var controller: NavHostController? = null

    /** Per-scope registry keyed by scope ID ("qbot" or workspace ID). */
    val workspaces = LinkedHashMap<String?, ControllerEntry>()

    /**
     * A single listener instance is shared by all bound controllers, so bindController and
     * unbindController remove exactly the object they added.
     */
    val popListener = NavEntryRemovalListener(this)

    /**
     * Navigates using the default controller.
     */
    override fun navigate(name: String, param: Map<String, Any?>, mode: LaunchMode, z: Boolean) {
        // Does nothing when no default controller is set; restore is false here, unlike
        // navigateInWorkspace.
        controller?.let { nav ->
            navigate2(nav, name, param, mode, z, restore = false)
        }
    }

    override fun popEntries(set: Set<WorkspaceRouteGroup>) {
        // Only the scope keyed "qbot" receives these pops; with no such binding the set is
        // dropped, not kept for a later bind.
        val entry = workspaces["qbot"] ?: return
        entry.pendingMatches.addAll(set)
        popPendingEntries(entry)
    }

    override fun navigateInWorkspace(workspace: String, name: String, param: Map<String, Any?>, mode: LaunchMode, z: Boolean): Boolean {
        val entry = workspaces[workspace] ?: return false
        // A controller with no current destination is treated as not ready, and the call returns
        // false without navigating.
        val ctrl = entry.controller.takeIf { it.currentDestination != null }
        return if (ctrl != null) navigate2(ctrl, name, param, mode, z, restore = true) else false
    }

    override fun hasRoute(name: String): Boolean = name in knownRoutes

    /** Navigates to the resolved route and records timing; returns false if navigation threw. */
    fun navigate2(
        ctrl: NavHostController,
        name: String,
        param: Map<String, Any?>,
        mode: LaunchMode,
        pageKey: Boolean,
        restore: Boolean,
    ): Boolean {
        // Wall-clock and elapsed-realtime starts are both taken before navigating and passed to
        // recordPageStart with the new top entry.
        val t0 = System.currentTimeMillis()
        val r0 = SystemClock.elapsedRealtime()
        return runCatching {
            // Any exception from route resolution, navigate or recordPageStart is logged at INFO
            // and turned into a false result.
            ctrl.navigate(resolveRoute(name, param), SingleTaskNavOptionsAction(mode, pageKey, restore, ctrl))
            recordPageStart(ctrl.currentBackStackEntry, t0, r0)
        }.onFailure { AppLogger.log(LogLevel.INFO, "Acme.Nav", "navigate('$name') failed: $it", null) }.isSuccess
    }

    fun containsEntryWithArg(name: String, argKey: String, argValue: String): Boolean =
        popToEntry2(controller, name, argKey, argValue)

    fun containsEntryWithArgIn(s: String?, name: String, argKey: String, argValue: String): Boolean =
        popToEntry2(workspaces[s]?.controller, name, argKey, argValue)

    fun bindController(s: String?, controller: NavHostController) {
        // Rebinding a scope moves the listener off the old controller and drops the old entry's
        // pending pops.
        val old = workspaces.put(s, ControllerEntry(controller))
        val lis = popListener; if (old != null) { old.controller.removeOnDestinationChangedListener(lis) }; controller.addOnDestinationChangedListener(lis)
    }

    fun resolveRoute(name: String, param: Map<String, Any?>): String =
        appendQTransition(routeResolvers[name]?.invoke(param) as? String ?: name, param)

    fun unbindController(s: String?, controller: NavHostController) {
        // Ignores a controller that is no longer the one bound to s, so a late unbind cannot
        // remove a newer binding.
        if (workspaces[s]?.controller !== controller) return; workspaces.remove(s); controller.removeOnDestinationChangedListener(popListener)
    }

    /**
     * Pops the current entry.
     */
    override fun pop(): Boolean = controller?.popBackStack() ?: false

    /** Static helpers for nav entry matching and pending pop execution. */
    companion object {
        fun popToEntry2(controller: NavHostController?, name: String, argKey: String, argValue: String): Boolean =
            controller?.let { ctrl ->
                runCatching {
                    val stack = ctrl.currentBackStack.value
                    // Matching ignores the query part, so "detail?id={id}" compares as "detail";
                    // the topmost matching entry wins.
                    val target = stack.lastOrNull { entry ->
                        val route = entry.destination.route?.let { u -> u.substringBefore('?') } ?: return@lastOrNull false
                        route == name && entry.arguments?.getString(argKey) == argValue
                    }
                    var popped = false
                    if (target != null) {
                        popped = true
                        // Pops one entry at a time until target is on top, stopping with false as
                        // soon as popBackStack fails.
                        while (popped && ctrl.currentBackStackEntry !== target) { popped = ctrl.popBackStack() }
                    }
                    popped
                }.onFailure { AppLogger.log(LogLevel.INFO, "Acme.Nav", "popToEntry('$name', $argKey) failed: $it", null) }.getOrDefault(false)
            } ?: false

        fun popPendingEntries(entry: ControllerEntry) {
            // The processing flag blocks re-entry: popBackStack fires onDestinationChanged, which
            // calls back here while the loop is still running.
            if (entry.processing || entry.pendingMatches.isEmpty()) return
            entry.processing = true
            try {
                while (true) {
                    val stack = entry.controller.currentBackStack.value
                    // Last back stack entry whose route matches any pending name.
                    val match = stack.lastOrNull { se ->
                        entry.pendingMatches.any { wg ->
                            wg.name == se.destination.route?.let { u -> u.substringBefore('?') }
                        }
                    } ?: break
                    // Only the topmost name match is checked for its argument; if that differs,
                    // draining stops even when a deeper entry would match fully.
                    val hit = entry.pendingMatches.any { wg ->
                        val route = match.destination.route?.let { u -> u.substringBefore('?') }
                        wg.name == route && match.arguments?.getString(wg.argKey) == wg.value
                    }
                    if (!hit) break
                    // Pops through match inclusive; pending groups are never removed, so the loop
                    // repeats while matching entries remain.
                    if (!entry.controller.popBackStack(match.destination.id, true)) break
                }
            } finally { entry.processing = false }
        }
    }

    /**
     * Back to the topmost page [name] whose argument [argKey] has [argValue], on the shell's controller; false where the
     * stack holds none (ThreadDetailNavCallback's list taps, as containsEntryWithArg).
     */
    fun popToEntry(name: String, argKey: String, argValue: String): Boolean = containsEntryWithArg(name, argKey, argValue)
}
