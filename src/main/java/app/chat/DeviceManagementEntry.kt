/*
 * Contributes a device-management row to settings and the screen behind it: entrySpec describes
 * the row, entries lists one page named "device-management", attach registers that route to render
 * DeviceScreens.DevicesRoute with the injected repository and environment catalog, and
 * registerRoutes navigates to it.
 */
package app.chat

import app.navigation.NavigationEntry
import app.navigation.PageOptions
import app.navigation.Navigator
import app.routing.addNavigationRouteDefault
import app.cytalio.ColumnLists
import app.session2.EnvironmentCatalog
import app.session2.RemoteDeviceRepository
import app.ui.IconGlyph
import settings.ConfigHolder
import settings.SettingsEntrySpec

internal class DeviceManagementEntry(
    private val repository: RemoteDeviceRepository,
    private val environmentListStore: EnvironmentCatalog,
) : ConfigHolder, Navigator {

    override val entrySpec: SettingsEntrySpec = SettingsEntrySpec(
        id = "device_management",
        order = 200,
        titleTextKey = "settings.device_management",
        glyph = IconGlyph.ComputerLine,
        automationId = "settings.devicesRow",
    )

    override val entries: List<PageOptions> get() = ColumnLists.singletonList(
        PageOptions(
            name = "device-management",
        ),
    )

    /**
     * The route string here must stay equal to the one in entries and registerRoutes; the route
     * argument is ignored, isServiceConnected is always passed as false, and back pops ctx.
     */
    override fun attach(builder: androidx.navigation.NavGraphBuilder, ctx: NavigationEntry) = with(builder) {
        addNavigationRouteDefault("device-management", ctx) { _ ->
            DeviceScreens.DevicesRoute(
                repository = repository,
                environmentListStore = environmentListStore,
                onBack = { ctx.pop() },
                isServiceConnected = false,
            )
        }
    }

    fun registerRoutes(ctx: NavigationEntry) {
        ctx.navigate("device-management", emptyMap())
    }
}
