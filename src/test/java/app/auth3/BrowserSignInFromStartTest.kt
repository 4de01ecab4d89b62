package app.auth3

import backend.Backend
import com.alnevio.mobile.AppHost
import java.io.File
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/**
 * GitHub sign-in from the start, against the stand-in: the button opens the browser on the stand-in's GitHub page, whose
 * redirect back to the app (its callback link, with a one-time code) completes the sign-in.
 */
@RunWith(AppHost.Host::class)
@Config(qualifiers = "w411dp-h891dp")
class BrowserSignInFromStartTest {
    private fun AppHost.until(text: String): String {
        repeat(80) { if (screen().any { text in it }) return screen().joinToString("\n"); runFor(100) }
        return screen().joinToString("\n")
    }

    /** The page the browser was sent to, visited as the browser would: its redirect is the callback link. */
    private fun callbackOf(page: String): String {
        val client = OkHttpClient.Builder().followRedirects(false).build()
        client.newCall(Request.Builder().url(page).build()).execute().use { response ->
            assertEquals(page, 302, response.code)
            return response.header("Location")!!
        }
    }

    @Test
    fun gitHubOpensTheBrowserAndItsCallbackSignsIn() {
        Backend.start(0, File("stubs/backend/accounts.json")).use { backend ->
            AppHost.prepare(backend.url())
            val host = AppHost()
            host.launch()
            host.settle()
            host.until("GitHub")
            host.answer("tap GitHub")
            val page = host.leftApp.single().dataString!!
            assertTrue(page, page.startsWith(backend.url() + "app/auth/github/login?"))
            val callback = callbackOf(page)
            assertTrue(callback, callback.startsWith("alnevio-mobile://sso/callback?code="))
            host.answer("open $callback")
            val signedIn = host.until("Menu")
            assertTrue(signedIn, signedIn.startsWith("[MainActivity]") && "button \"Menu\"" in signedIn)
        }
    }
}
