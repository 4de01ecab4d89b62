package app.settings

import app.chat.asAda
import app.chat.awaitShown
import app.chat.signInAsAda
import app.chat.until
import com.alnevio.mobile.AppHost
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/**
 * Connecting GitHub from the integrations page (ActivityLaunchAction kind 0 over MainActivity's authorization step):
 * the browser opens the stand-in's GitHub authorization page, whose redirect back to the app (its GitHub callback, with
 * a one-time code) connects the account, and the page shows the login. Configuring it then (kind 1 over the install
 * step) opens GitHub's installation page at the stand-in's install URL, and the page offers nothing else while the step
 * runs: coming back from the browser ends it, and so does the installation page's redirect back to the app (its
 * callback, with the installation), after which the stand-in reports the installation active.
 */
@RunWith(AppHost.Host::class)
@AppHost.Served
class GitHubConfigureFromStartTest {
    @Test
    fun connectingGitHubThenConfiguringOpensItsInstallationPage() {
        val host = AppHost()
        host.signInAsAda()
        host.answer("tap Menu")
        host.answer("tap Settings")
        host.answer("tap Integrations")
        host.awaitShown("button \"Connect\"")
        host.answer("tap Connect")
        host.until { host.leftApp.lastOrNull()?.dataString?.contains("github/login/oauth/authorize?state=") == true }
        val authorization = host.leftApp.last().dataString!!
        // The page, visited as the browser would: it answers with the app's GitHub callback link.
        val callback = OkHttpClient.Builder().followRedirects(false).build().newCall(Request.Builder().url(authorization).build()).execute()
            .use { response -> assertEquals(authorization, 302, response.code); response.header("Location")!! }
        assertTrue(callback, callback.startsWith("alnevio-mobile://github/callback?code="))
        host.answer("open $callback")
        host.awaitShown("button \"Disconnect\"")
        host.awaitShown("text \"ada\"")
        // The configure row shows while the connection is not being checked again (not busy).
        host.awaitShown("Configure GitHub access")
        host.answer("tap Configure GitHub access")
        host.until { host.leftApp.lastOrNull()?.dataString?.contains("github/apps/install?state=") == true }
        val page = host.leftApp.last().dataString!!
        assertTrue(page, page.startsWith(AppHost.backend!!.httpsUrl() + "github/apps/install?state="))
        assertTrue(host.screen().none { "Disconnect" in it })
        host.answer("back")
        // Back in the app, on the integrations page, whose step has ended: it offers Disconnect again.
        host.awaitShown("button \"Disconnect\"")
        host.answer("tap GitHub configure")
        host.until { host.leftApp.lastOrNull()?.dataString.let { it != page && it?.contains("github/apps/install?state=") == true } }
        val install = host.leftApp.last().dataString!!
        val installed = OkHttpClient.Builder().followRedirects(false).build().newCall(Request.Builder().url(install).build()).execute()
            .use { response -> assertEquals(install, 302, response.code); response.header("Location")!! }
        assertTrue(installed, Regex("alnevio-mobile://github/callback\\?installation_id=\\d+&setup_action=install&state=" + install.substringAfter("state=")).matches(installed))
        host.answer("open $installed")
        host.awaitShown("button \"Disconnect\"")
        val status = asAda(AppHost.backend!!, "GET", "sash/api/v1/mobile/me/integrations/github/installation-access-status")
        assertEquals("active", status.getString("installationAccessStatus"))
    }
}
