package app.auth3

import app.navigation.WorkspaceRouteGroup
import e4.C_2

/** Per-scope controller binding and its pending pop targets. */
class ControllerEntry(
    val controller: C_2,
) {
    /**
     * Insertion-ordered and duplicate-free, so repeated pop requests for one group collapse.
     */
    val pendingMatches = LinkedHashSet<WorkspaceRouteGroup>()
    /**
     * Set while pending pops run, so listener callbacks fired by those pops do not re-enter.
     */
    var processing = false
}
