package app.session2

import app.chat.asAda
import app.chat.signInAsAda
import app.chat.until
import app.session2.SessionsFromStart.createDevice
import app.session2.SessionsFromStart.device
import com.alnevio.mobile.AppHost
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/**
 * The device management screen from the start: it lists the stand-in's directory (this app's registration among it) and
 * its legacy directory, and renames a device.
 */
@RunWith(AppHost.Host::class)
@AppHost.Served
@Config(qualifiers = "w411dp-h891dp")
class DevicesFromStartTest {
    @Test
    fun listsTheRegisteredDevicesAndRenamesOne() {
        val backend = AppHost.backend!!
        val studio = createDevice(backend, "Studio PC")
        createDevice(backend, "Build box")
        // A computer on the legacy desktop client is in the legacy directory.
        asAda(backend, "POST", "api/v1/remote/devices", JSONObject(mapOf("name" to "Old Studio", "legacy" to true)))
        val host = AppHost()
        host.signInAsAda(ms = 25000)
        host.until("Plan the garden beds")
        host.answer("tap Menu")
        host.runFor(1000)
        host.answer("tap Device management")
        val list = host.until("Build box")
        // Robolectric's device name is the app's own registration.
        assertTrue(list, list.contains("Studio PC") && list.contains("Build box") && list.contains("robolectric") && list.contains("Old Studio"))
        host.answer("tap Studio PC")
        host.runFor(1000)
        host.answer("tap Edit")
        host.until("Display name")
        host.runFor(1500)
        // The computer's own name, unchanged, is a valid alias.
        assertFalse(host.screen().joinToString("\n"), host.screen().any { "Invalid alias" in it })
        host.answer("type #1 Studio laptop")
        host.answer("tap OK")
        val renamed = host.until("Studio laptop")
        // The device's page shows its new name; its hostname stays the one it reported.
        assertTrue(renamed, renamed.contains("text \"Studio laptop\"") && renamed.contains("text \"Studio PC\""))
        assertEquals("Studio laptop", device(backend, studio).getString("display_name"))
    }
}
