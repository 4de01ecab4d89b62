package app.auth3

import app.navigation.WorkspaceRouteGroup
import androidx.navigation.NavHostController


/** Per-scope controller binding and its pending pop targets. */
class ControllerEntry(
    val controller: NavHostController,
) {
    /**
     * Insertion-ordered and duplicate-free, so repeated pop requests for one group collapse.
     */
    internal val pendingMatches = LinkedHashSet<WorkspaceRouteGroup>()
    /**
     * Set while pending pops run, so listener callbacks fired by those pops do not re-enter.
     */
    var processing = false
}
