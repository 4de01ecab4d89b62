package app.feedback2

import app.chat.awaitShown
import app.notification.SignedInHost
import com.alnevio.mobile.AppHost
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AppHost.Host::class)
@AppHost.Served
class SignInFeedbackFromStartTest {
    @Test
    fun eightTapsOnTheSignInLogoOpenTheFeedbackPageWhoseReportReachesTheStandIn() {
        val host = AppHost()
        host.launch()
        host.settle()
        host.awaitShown("button \"Continue\"")
        // The hidden entry: eight taps on the logo within 800 ms.
        repeat(8) { host.answer("tap Alnevio") }
        host.awaitShown("field \"Describe what happened\"")
        host.answer("type Describe what happened The sign-in page hangs")
        // Signed out, the report asks for a contact email and refuses a malformed one, sending nothing.
        val refused = SignedInHost.standInLog { host.answer("type Email ada@"); host.answer("tap Send") }
        assertTrue(host.screen().contains("text \"Enter a valid email address.\""))
        assertTrue(refused, "/issue/" !in refused)
        host.answer("type #2 ada@example.com")
        host.answer("screenshot")
        host.answer("tap Attach the latest screenshot")
        host.awaitShown("Screenshots: 1")
        val log = SignedInHost.standInLog { host.answer("tap Send"); host.awaitShown("Thanks! Your feedback was sent.") }
        assertTrue(log, Regex("PUT \\S+/issue/image/upload\\S* -> 200").containsMatchIn(log))
        assertTrue(log, Regex("PUT \\S+/issue/file/diagnose/upload\\?request_id=\\S+ -> 200").containsMatchIn(log))
        // Back leaves the page for the sign-in screen.
        host.answer("back")
        host.awaitShown("button \"Continue\"")
    }
}
