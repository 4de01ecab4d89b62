package app.cache2

import app.chat.signInAsAda
import app.chat.until
import app.notification.SignedInHost
import app.session2.SessionsFromStart.createSession
import com.alnevio.mobile.AppHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * Signing out from the account page withdraws the device's live-activity capability, deletes the account's cache database
 * and shows sign-in; signing in again lists the stand-in's tasks.
 */
@RunWith(AppHost.Host::class)
@AppHost.Served
@Config(qualifiers = "w411dp-h891dp")
class SignOutFromStartTest {
    private fun cacheDatabases() = RuntimeEnvironment.getApplication().databaseList().filter { it.startsWith("alnevio_cache_u_") && it.endsWith(".db") }

    @Test
    fun signingOutClearsTheAccountsCacheAndSigningInAgainShowsTheList() {
        val host = AppHost()
        host.signInAsAda(ms = 25000)
        host.until("Plan the garden beds")
        host.answer("tap Plan the garden beds")
        host.until("Spring planting")
        host.answer("back")
        host.runFor(1500)
        // The account's cache database holds the task opened.
        repeat(150) { if (cacheDatabases().isEmpty()) host.runFor(100) }
        assertEquals(host.screen().toString(), 1, cacheDatabases().size)
        var signIn = ""
        val log = SignedInHost.standInLog {
            for (step in listOf("tap Menu", "tap Settings", "tap Account and security", "tap Sign out")) {
                host.answer(step)
                host.runFor(1000)
            }
            signIn = host.until("Continue")
        }
        assertTrue(signIn, signIn.contains("[LoginActivity]"))
        // The sign-out withdraws the device's live-activity capability.
        assertTrue(log, Regex("DELETE \\S+/live-activity-capabilities/android -> 200").containsMatchIn(log))
        assertEquals(emptyList<String>(), cacheDatabases())
        createSession(AppHost.backend!!, "Made while away")
        host.answer("type #1 ada@example.com")
        host.answer("tap Continue")
        host.until("field \"#2\"")
        host.answer("type #2 ada-password\\n")
        val list = host.until("Made while away")
        assertTrue(list, list.contains("Made while away") && list.contains("Plan the garden beds"))
    }
}
