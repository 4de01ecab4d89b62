package app.chat

import com.alnevio.mobile.AppHost
import org.json.JSONObject
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/**
 * The task list's legacy-device upgrade from the start: a computer on the legacy desktop client shows the notice over
 * the list, the notice opens the drawer listing it (not a current computer), and its dismiss acknowledges the upgrade.
 */
@RunWith(AppHost.Host::class)
@AppHost.Served
@Config(qualifiers = "w411dp-h891dp")
class LegacyDeviceUpgradeFromStartTest {
    @Test
    fun noticeOpensTheDrawerOfLegacyDevicesAndDismissAcknowledges() {
        val backend = AppHost.backend!!
        asAda(backend, "POST", "api/v1/remote/devices", JSONObject(mapOf("name" to "Old Studio", "legacy" to true)))
        asAda(backend, "POST", "api/v1/remote/devices", JSONObject(mapOf("name" to "Build box")))
        val host = AppHost()
        host.signInAsAda()
        host.until("Plan the garden beds")
        host.awaitShown("Update needed")
        host.answer("tap Update needed")
        val drawer = host.until("Old Studio")
        assertTrue(drawer, drawer.contains("Old Studio") && drawer.contains("Dismiss"))
        assertFalse(drawer, drawer.contains("Build box"))
        host.answer("tap Dismiss")
        val after = host.until { lines -> lines.none { "Old Studio" in it || "Update needed" in it } }
        assertFalse(after, after.contains("Old Studio") || after.contains("Update needed"))
        assertTrue(after, after.contains("Plan the garden beds"))
    }
}
