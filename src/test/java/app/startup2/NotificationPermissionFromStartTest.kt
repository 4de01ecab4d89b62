package app.startup2

import app.ui3.SignedInShell
import com.alnevio.mobile.AppHost
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/**
 * After sign-in the gate asks for the notifications permission through the request
 * (NotificationPermissionRequester's ActionLambda kind 18): it logs the startup request, then the system asks.
 */
@RunWith(AppHost.Host::class)
@AppHost.Served
class NotificationPermissionFromStartTest {
    @Test
    fun signingInAsksForNotificationsOnce() {
        val shell = SignedInShell()
        val host = shell.host
        val logs = shell.logs
        val asked = host.answer("allow")
        assertFalse(asked, "error:" in asked)
        val requests = logs.filter { "POST_NOTIFICATIONS stage=requested source=startup" in it }
        assertTrue(logs.joinToString("\n"), requests.size == 1)
        // Once allowed the gate settles: no second request follows.
        host.answer("wait 2000")
        assertTrue(host.answer("allow").contains("error: nothing asks for a permission"))
    }
}
