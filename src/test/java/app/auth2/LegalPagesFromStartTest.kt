package app.auth2

import app.chat.until
import com.alnevio.mobile.AppHost
import com.alnevio.mobile.features.authentication.AuthLegalWebActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** The sign-in screen's Terms and Privacy open the in-app legal page with their document; back returns to sign-in. */
@RunWith(AppHost.Host::class)
@Config(qualifiers = "w411dp-h891dp")
class LegalPagesFromStartTest {
    private fun AppHost.opens(link: String): String? {
        answer("tap $link")
        val page = top
        assertTrue("$link opened ${page?.javaClass?.simpleName}", page is AuthLegalWebActivity && !page.isFinishing)
        answer("back")
        assertTrue(screen().first(), top !is AuthLegalWebActivity)
        return page!!.intent.getStringExtra("com.alnevio.mobile.auth_legal_web.URL")
    }

    @Test
    fun termsAndPrivacyOpenTheirPages() {
        val host = AppHost()
        host.launch()
        host.settle()
        host.until("Privacy")
        assertEquals("https://terms.example/service_agreement.html", host.opens("Terms"))
        assertEquals("https://terms.example/privacy_policy.html", host.opens("Privacy"))
    }
}
