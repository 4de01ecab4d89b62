package app.benefits

import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import app.auth3.EndpointConfig
import app.ui3.SignedInShell
import com.alnevio.mobile.AppHost
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Signed in as Ada, the drawer's Invite page shows the website's activities; a link there to another page of the website
 * opens in the app's web page at that address (the "activity-web" route built from the link by SwitchLambda2 kind 9).
 */
@RunWith(AppHost.Host::class)
@AppHost.Served
@Config(qualifiers = "w411dp-h891dp")
class ActivityWebLinkFromStartTest {
    @Test
    fun aWebsiteLinkOnTheInvitePageOpensAtItsAddress() {
        val shell = SignedInShell()
        shell.say("tap Menu")
        shell.say("tap Invite")
        shell.until("/activities\"")
        val link = EndpointConfig.getWebsiteUrl().trimEnd('/') + "/activities/spring?ref=invite"
        val page = webView(shell.host.top!!.window.decorView)!!
        val tap = object : WebResourceRequest {
            override fun getUrl(): Uri = Uri.parse(link)
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = true
            override fun getMethod() = "GET"
            override fun getRequestHeaders(): Map<String, String> = emptyMap()
        }
        assertTrue(shadowOf(page).webViewClient.shouldOverrideUrlLoading(page, tap))
        val shown = shell.until("spring").joinToString("\n")
        assertTrue(shown, "web \"$link\"" in shown)
    }

    private fun webView(view: View): WebView? = when (view) {
        is WebView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { webView(view.getChildAt(it)) }
        else -> null
    }
}
