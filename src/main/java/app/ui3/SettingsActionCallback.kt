package app.ui3

import app.routing.openRoute
import app.navigation.NavigationEntry

/**
 * Opens settings: kind 0 in the dual-pane settings pane, any other kind as the full
 * settings route.
 */
private class SettingsActionCallback(
    private val navContext: NavigationEntry,
    private val kind: Int
) : () -> Unit {
    override fun invoke() {
        // Any kind other than 0, including negative values, opens the full settings route.
        when (kind) {
            0 -> openSettingsPane(navContext)
            else -> navContext.openRoute("settings")
        }
    }
}
