package app.chat

import app.navigation.NavigationEntry
import app.navigation.PageOptions
import app.navigation.RouteEntry
import app.cytalio.ColumnLists
import app.session2.EnvironmentCatalog
import app.session2.RemoteDeviceRepository
import app.ui.IconGlyph
import settings.ConfigHolder
import settings.SettingsEntrySpec

/**
 * Settings row and navigation route for device management; the row's page and the registered route
 * share the "device-management" route string.
 */
internal class DeviceManagementEntry(
    private val repository: RemoteDeviceRepository,
    private val environmentListStore: EnvironmentCatalog,
) : ConfigHolder, RouteEntry {

    /**
     * order places this row among other settings entries; the keys are resource keys for the title
     * and caption.
     */
    override val entrySpec: SettingsEntrySpec = SettingsEntrySpec(
        id = "device_management",
        order = 200,
        nameKey = "settings.device_management",
        icon = IconGlyph.ComputerLine,
        captionKey = "settings.devicesRow",
    )

    override val entries: List<PageOptions> = ColumnLists.singletonList(
        PageOptions(
            route = "device-management",
        ),
    )

    /**
     * The route is registered with no arguments, so the screen takes nothing from navigation.
     */
    override fun registerRoutes(ctx: NavigationEntry) {
        ctx.registerRoute("device-management", emptyMap())
    }

    override fun androidx.navigation.NavGraphBuilder.attach(ctx: NavigationEntry) {
        // The screen gets the repository, the environment store and the navigation context from
        // this entry, and ignores the route argument.
        addNavigationRouteDefault("device-management", ctx) { _ ->
            DeviceManagementScreen(
                repository = repository,
                environmentListStore = environmentListStore,
                ctx = ctx,
            )
        }
    }
}
