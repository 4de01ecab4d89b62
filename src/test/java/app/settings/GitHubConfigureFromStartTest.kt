package app.settings

import app.chat.awaitShown
import app.chat.signInAsAda
import app.chat.until
import com.alnevio.mobile.AppHost
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/**
 * Configuring a connected GitHub account from the integrations page (ActivityLaunchAction kind 1 over MainActivity's
 * install step): the browser opens GitHub's installation page at the stand-in's install URL, the page offers nothing else
 * while the step runs, and GitHub's redirect back returns to the app.
 */
@RunWith(AppHost.Host::class)
@AppHost.Served
class GitHubConfigureFromStartTest {
    @Test
    fun configuringGitHubOpensItsInstallationPage() {
        AppHost.backend!!.connectGitHub("ada@example.com", "ada-codes")
        val host = AppHost()
        host.signInAsAda()
        host.answer("tap Menu")
        host.answer("tap Settings")
        host.answer("tap Settings integrations")
        host.awaitShown("text \"ada-codes\"")
        // The configure row shows while the connection is not being checked again (not busy).
        host.awaitShown("GitHub configure")
        host.answer("tap GitHub configure")
        host.until { host.leftApp.lastOrNull()?.dataString?.contains("github/apps/install?state=") == true }
        val page = host.leftApp.last().dataString!!
        assertTrue(page, page.startsWith(AppHost.backend!!.httpsUrl() + "github/apps/install?state="))
        assertTrue(host.screen().none { "Disconnect" in it })
        host.answer("open alnevio-mobile://github/callback?state=" + page.substringAfter("state="))
        // Back in the app, on the integrations page, whose step has ended: it offers Disconnect again.
        host.awaitShown("button \"Disconnect\"")
    }
}
