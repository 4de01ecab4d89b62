package app.navigation

import kotlinx.coroutines.runBlocking
import network.protocol.entries
import network.protocol.expire
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class OverlayManagerTest {
    @Test
    fun unhostedOverlayFallsBackToGlobalHidesOtherScopesAndToastsDoNotCountAsReady() {
        val manager = OverlayManager()
        manager.setTitle("Saved")
        // A toast is queued (active) but is neither ready nor the global top.
        assertTrue(manager.isActive())
        assertFalse(manager.isReady())
        assertNull(manager.queues.top(NavScope.Global))

        manager.hostScopes += NavScope.Detail
        manager.resolveTransition(options("detail_sheet", NavScope.Detail, modal = false))
        val id = manager.resolveTransition(options("share", NavScope.Home, modal = true))
        // Home has no host, so the modal lands in Global and hides the top of every other scope.
        assertEquals("share", manager.queues.top(NavScope.Global)?.name)
        assertTrue(manager.queues.homeEntries.isEmpty())
        assertNull(manager.queues.top(NavScope.Detail))
        assertTrue(manager.isReady())

        manager.setDuration(id)
        assertEquals("detail_sheet", manager.queues.top(NavScope.Detail)?.name)
        manager.putExtra(NavScope.Detail, "detail_sheet")
        assertFalse(manager.isReady())
    }

    @Test
    fun aToastLeavesWhenItExpiresAndTheSheetBesideItStays() = runBlocking {
        val manager = OverlayManager()
        manager.resolveTransition(options("share", NavScope.Global, modal = true))
        manager.setTitle("Copied")
        val toast = manager.entries.first { it.name.startsWith("__toast__") }
        manager.expire(toast)
        assertEquals(listOf("share"), manager.entries.map { it.name })
    }

    private fun options(name: String, scope: NavScope, modal: Boolean) = OverlayOptions(
        name, scope, modal, false, true, true, true, {}, null, OverlayTransition.None, { true }, null,
    )
}
