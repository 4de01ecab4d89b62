package app.benefits

import app.chat.awaitShown
import app.chat.signInAsAda
import com.alnevio.mobile.AppHost
import okhttp3.Credentials
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/**
 * Signed in as Ada, the settings page's Benefits center row opens the benefits center (the entry tap,
 * ActionDispatcher kind 0, over MainActivity's benefits step) for her account: the website's benefits page in its web
 * view, under the credits her claimable campaign offers (the stand-in's credit-campaigns answer), the page listing her
 * campaign; one back returns to the settings.
 */
@RunWith(AppHost.Host::class)
@AppHost.Served
class BenefitsCenterFromStartTest {
    @Test
    fun theBenefitsCenterOpensFromSettings() {
        val host = AppHost()
        host.signInAsAda()
        host.answer("tap Menu")
        host.answer("tap Settings")
        host.awaitShown("button \"Account and security\"")
        host.answer("tap Benefits center")
        // The center stays open over its page (a center the account can't have closes at once), in place of the settings.
        host.awaitShown("text \"Claimable credits\"")
        val shown = host.screen()
        val text = shown.joinToString("\n")
        assertTrue(text, "text \"Benefits center\"" in shown && "button \"Account and security\"" !in shown)
        assertTrue(text, "text \"100\"" in shown && shown.any { it.startsWith("web \"") && "/benefits-center?lang=" in it })
        // The page the web view is given, as the account's browser reads it: her campaign, not yet claimed.
        val page = shown.single { it.startsWith("web \"") }.removePrefix("web \"").removeSuffix("\"").toHttpUrl()
        val served = OkHttpClient().newCall(Request.Builder().url(AppHost.backend!!.url().toHttpUrl().resolve(page.encodedPath + "?" + page.encodedQuery)!!)
            .header("Authorization", Credentials.basic("ada@example.com", "ada-password")).build()).execute().use { it.body.string() }
        assertTrue(served, "welcome_credits: 100 credits, not claimed" in served)
        host.answer("back")
        host.awaitShown("button \"Account and security\"")
        host.runFor(1000)
        assertTrue(host.screen().none { "/benefits-center?" in it || it == "text \"Claimable credits\"" })
    }
}
