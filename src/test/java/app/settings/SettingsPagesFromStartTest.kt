package app.settings

import android.provider.Settings
import app.chat.awaitShown
import app.chat.signInAsAda
import app.chat.until
import com.alnevio.mobile.AppHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/**
 * Each settings page opens from the drawer's Settings and does its work against the stand-in: usage shows the plan's
 * credits (the root page its tier), storage measures and clears the caches, notifications shows the system switch (off
 * once the notifications permission is denied; a request the system refuses with no rationale opens the app's notification
 * settings) and the notification kinds, a switch turned off staying off when the page opens again (the stand-in keeps it), integrations shows the
 * GitHub connection and disconnects it, about shows the installed version and offers the update check, privacy opens the
 * privacy policy's page, account shows who is signed in. The entries' rows show their titles.
 */
@RunWith(AppHost.Host::class)
@AppHost.Served
class SettingsPagesFromStartTest {
    @Test
    fun everySettingsPageOpensAndWorks() {
        AppHost.backend!!.connectGitHub("ada@example.com", "ada-codes")
        val host = AppHost()
        host.signInAsAda()
        host.answer("deny")
        host.answer("tap Menu")
        host.answer("tap Settings")
        host.awaitShown("button \"Account and security\"")
        // The header's plan: the tier name the stand-in answers for Ada.
        host.awaitShown("text \"free\"")
        host.awaitShown("button \"Device management\"")
        host.awaitShown("button \"Voice conversation\"")
        host.answer("tap Usage")
        val usage = host.awaitShown("of 100 credits used (").single { "credits used (" in it }
        assertTrue(usage, usage.endsWith("%)\""))
        host.answer("back")
        host.answer("tap Storage")
        host.awaitShown("text \"0 B\"")
        host.answer("tap Clear cache")
        host.answer("back")
        host.answer("tap Notifications")
        host.awaitShown("button \"Allow notifications Off\"")
        host.answer("tap Allow notifications")
        host.answer("deny")
        host.until(3000) { host.leftApp.lastOrNull()?.action == Settings.ACTION_APP_NOTIFICATION_SETTINGS }
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, host.leftApp.lastOrNull()?.action)
        host.answer("back")
        host.awaitShown("button \"Task completed\" (on)")
        host.answer("tap Task completed")
        host.awaitShown("button \"Task completed\" (off)")
        host.answer("back")
        host.answer("tap Notifications")
        host.awaitShown("button \"Task completed\" (off)")
        host.awaitShown("button \"Question\" (on)")
        host.answer("back")
        host.answer("tap Integrations")
        host.awaitShown("text \"ada-codes\"")
        host.answer("tap Disconnect")
        host.awaitShown("button \"Connect\"")
        host.answer("back")
        host.answer("tap About")
        host.awaitShown("button \"Check for updates\"")
        host.awaitShown("text \"2.0.1\"")
        host.answer("back")
        host.answer("tap Privacy")
        host.awaitShown("web \"https://terms.example/privacy_policy.html\"")
        host.answer("back")
        host.answer("tap Account and security")
        host.awaitShown("text \"ada@example.com\"")
    }
}
