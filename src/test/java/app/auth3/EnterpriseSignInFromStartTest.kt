package app.auth3

import app.chat.until
import app.notification.SignedInHost
import app.ui.DelegatingWebViewClient
import com.alnevio.mobile.AppHost
import com.alnevio.mobile.app.SSOWebViewActivity
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/**
 * Enterprise sign-in from the start, against the stand-in: an email of an organization that signs in by SSO opens its
 * page in the sign-in web view, whose first page event the SSO page's client (mode 3) logs through the graph's logger (the
 * activity's analytics, SsoWebViewActionProvider action 2), and the page's redirect back to the app (the callback link,
 * given through open) signs in; the organization's app analytics setting is read then.
 */
@RunWith(AppHost.Host::class)
@AppHost.Served
class EnterpriseSignInFromStartTest {
    @Test
    fun anOrganizationsEmailOpensItsSsoPageWhoseCallbackSignsIn() {
        val host = AppHost()
        host.launch()
        host.settle()
        host.until { lines -> lines.any { it.startsWith("field ") } }
        host.answer("type #1 linus@lab.example")
        host.answer("tap Continue")
        host.until { host.top is SSOWebViewActivity }
        val activity = host.top as SSOWebViewActivity
        val page = activity.intent.getStringExtra("extra_url")!!
        assertTrue(page, "/sso/login/oidc/org_lab?" in page)
        // The page's first event, as the client setupWebView installed (DelegatingWebViewClient mode 3) reports it:
        // logged through the app graph's DiagnosticLogger.
        host.until { activity.webView != null }
        val client = activity.webView!!.webViewClient
        assertTrue(client.toString(), client is DelegatingWebViewClient && client.mode == 3)
        client.onPageStarted(activity.webView!!, page, null)
        // The organization's page, visited as the web view would: it answers with the callback link.
        val callback = OkHttpClient.Builder().followRedirects(false).build().newCall(Request.Builder().url(page).build()).execute()
            .use { response -> assertEquals(page, 302, response.code); response.header("Location")!! }
        val log = SignedInHost.standInLog { host.answer("open $callback"); host.runFor(3000) }
        val signedIn = host.until { lines -> lines.any { it.startsWith("button \"Menu\"") } }
        assertTrue(signedIn, signedIn.startsWith("[MainActivity]"))
        // The organization's app analytics setting, read after the sign-in, is the seed's.
        assertTrue(log, log.contains("/api/v1/organizations/org_lab/settings/appAnalyticsConfig -> 200"))
    }
}
