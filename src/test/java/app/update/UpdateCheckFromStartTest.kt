package app.update

import app.chat.awaitShown
import app.chat.signInAsAda
import com.alnevio.mobile.AppHost
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment

/**
 * The update check from the start, through the drawer's Settings and About: with no build on offer the app says it is
 * up to date; once the stand-in offers one, the same check shows the update prompt with its version and description,
 * and its secondary action closes it.
 */
@RunWith(AppHost.Host::class)
@AppHost.Served
class UpdateCheckFromStartTest {
    @Test
    fun theCheckSaysUpToDateThenShowsTheOfferedUpdate() {
        val host = AppHost()
        host.signInAsAda()
        host.answer("tap Menu")
        host.answer("tap Settings")
        host.awaitShown("button \"About\"")
        host.answer("tap About")
        host.answer("tap Check for updates")
        host.awaitShown("You're up to date")

        AppHost.backend!!.offerUpdate(
            mapOf("version_code" to 900L, "version_name" to "9.9.9", "description" to "Faster task lists", "download_url" to "https://127.0.0.1/app.apk"),
        )
        host.answer("tap Check for updates")
        host.awaitShown("Update to 9.9.9")
        host.awaitShown("Faster task lists")
        // The prompt's secondary action closes it; the row then shows the checker's state (idle), not "Checking…".
        host.answer("tap " + RuntimeEnvironment.getApplication().getString(com.alnevio.mobile.R.string.settings_update_retry_install))
        host.runFor(500)
        val shown = host.screen().joinToString("\n")
        assertTrue(shown, "Update to 9.9.9" !in shown && "Checking" !in shown && "button \"Check for updates\"" in shown)
    }
}
