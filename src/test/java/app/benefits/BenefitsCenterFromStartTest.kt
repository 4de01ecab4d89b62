package app.benefits

import app.chat.awaitShown
import app.chat.signInAsAda
import com.alnevio.mobile.AppHost
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/**
 * Signed in as Ada, the settings page's Benefits center row opens the benefits center (the first commit's entry tap,
 * ActionDispatcher kind 0, over MainActivity's benefits step) for her account: the website's benefits page in its web
 * view, under the credits her claimable campaign offers (the stand-in's credit-campaigns answer); one back returns to
 * the settings.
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
        host.answer("back")
        host.awaitShown("button \"Account and security\"")
        host.runFor(1000)
        assertTrue(host.screen().none { "/benefits-center?" in it || it == "text \"Claimable credits\"" })
    }
}
