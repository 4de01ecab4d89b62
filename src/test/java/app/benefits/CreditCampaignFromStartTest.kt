package app.benefits

import app.chat.signInAsAda
import app.chat.until
import com.alnevio.mobile.AppHost
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/**
 * Signed in as Ada, the credit campaign step shows her claimable welcome campaign from the stand-in, under its placement's
 * title; claiming it closes the sheet, and the stand-in's grant shows in the settings usage page's allowance (the free
 * plan's 100 and the 100 claimed).
 */
@RunWith(AppHost.Host::class)
@AppHost.Served
class CreditCampaignFromStartTest {
    @Test
    fun adasWelcomeCampaignShowsAndItsClaimAddsItsCredits() {
        val host = AppHost()
        host.signInAsAda(closeCampaign = false)
        host.until(10000) { lines -> "button \"Claim\"" in lines }
        val shown = host.screen()
        val text = shown.joinToString("\n")
        assertTrue(text, "text \"Welcome credits\"" in shown && "text \"Benefit: 100\"" in shown && "button \"Claim\"" in shown)
        host.answer("tap Claim")
        host.until(10000) { lines -> "button \"Claim\"" !in lines }
        host.answer("tap Menu")
        host.answer("tap Settings")
        host.answer("tap Usage")
        host.until(10000) { lines -> lines.any { "of 200 credits used" in it } }
        val usage = host.screen().joinToString("\n")
        assertTrue(usage, "button \"Claim\"" !in usage && "of 200 credits used" in usage)
    }
}
