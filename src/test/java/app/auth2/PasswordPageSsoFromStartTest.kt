package app.auth2

import app.chat.until
import com.alnevio.mobile.AppHost
import com.alnevio.mobile.app.SSOWebViewActivity
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/**
 * The password page's own login-type check, against the stand-in: an organization's email entered there sets the SSO
 * banner, whose launch opens the organization's page; the page's callback link signs in.
 */
@RunWith(AppHost.Host::class)
@AppHost.Served
class PasswordPageSsoFromStartTest {
    @Test
    fun anOrganizationsEmailOnThePasswordPageOpensItsSsoPage() {
        val host = AppHost()
        host.launch()
        host.settle()
        host.until("Continue")
        host.answer("type #1 ada@example.com")
        host.answer("tap Continue")
        host.until("field \"#2\"")
        host.answer("type #1 linus@lab.example\\n")
        host.until { host.top is SSOWebViewActivity }
        val page = (host.top as SSOWebViewActivity).intent.getStringExtra("extra_url")!!
        assertTrue(page, "/sso/login/oidc/org_lab?" in page)
        val callback = OkHttpClient.Builder().followRedirects(false).build().newCall(Request.Builder().url(page).build()).execute()
            .use { response -> assertEquals(page, 302, response.code); response.header("Location")!! }
        host.answer("open $callback")
        val signedIn = host.until { lines -> lines.any { it.startsWith("button \"Menu\"") } }
        assertTrue(signedIn, signedIn.startsWith("[MainActivity]"))
    }
}
