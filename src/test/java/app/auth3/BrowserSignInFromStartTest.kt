package app.auth3

import app.chat.awaitShown
import app.chat.until
import com.alnevio.mobile.AppHost
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/**
 * GitHub sign-in from the start, against the stand-in: the button opens the browser on the stand-in's GitHub page, whose
 * redirect back to the app (its callback link, with a one-time code) completes the sign-in, which then starts what a
 * password sign-in starts (the device's registration among it).
 */
@RunWith(AppHost.Host::class)
@AppHost.Served
class BrowserSignInFromStartTest {
    @Test
    fun gitHubOpensTheBrowserAndItsCallbackSignsIn() {
        val host = AppHost()
        host.launch()
        host.settle()
        host.until("GitHub")
        host.answer("tap Continue with GitHub")
        val page = host.leftApp.single().dataString!!
        assertTrue(page, page.startsWith(AppHost.backend!!.httpsUrl() + "app/auth/github/login?"))
        // The page, visited as the browser would: it answers with the callback link.
        val callback = OkHttpClient.Builder().followRedirects(false).build().newCall(Request.Builder().url(page).build()).execute()
            .use { response -> assertEquals(page, 302, response.code); response.header("Location")!! }
        assertTrue(callback, callback.startsWith("alnevio-mobile://sso/callback?code="))
        host.answer("open $callback")
        val signedIn = host.until("Menu")
        assertTrue(signedIn, signedIn.startsWith("[MainActivity]") && "button \"Menu\"" in signedIn)
        // The sign-in ends as the password one does: the bots' bubble shows, and this device is registered, so the
        // device management page lists it.
        host.until("button \"Q\"")
        host.awaitShown("button \"Claim\"")
        host.answer("back")
        host.answer("tap Menu")
        host.runFor(1000)
        host.answer("tap Device management")
        assertTrue(host.until("robolectric"), "robolectric" in host.screen().joinToString())
    }
}
