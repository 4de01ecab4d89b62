// DeviceManagementEntry's registerRoutes, which no file calls (the built Navigator registers pages through entries and
// attach), over a NavigationEntry.registerRoute no file declares; moved here line for line (listed in repeats.txt).
package app.chat

import app.navigation.NavigationEntry

internal object DeviceManagementEntryUncalled {
    /**
     * The route is registered with no arguments, so the screen takes nothing from navigation.
     */
    fun registerRoutes(ctx: NavigationEntry) {
        ctx.registerRoute("device-management", emptyMap())
    }
}
