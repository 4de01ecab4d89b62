package app.benefits

import app.chat.awaitShown
import com.alnevio.mobile.AppHost
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/**
 * The sign-in screen's invitation code from the start: a wrong code is refused by the stand-in's check and can't be
 * redeemed; WELCOME (kept as its six characters, WELCOM, which the field then shows) is accepted, redeemed, and the entry then reads Saved.
 */
@RunWith(AppHost.Host::class)
@AppHost.Served
class InvitationCodeFromStartTest {
    @Test
    fun aWrongCodeIsRefusedAndWelcomeIsRedeemed() {
        val host = AppHost()
        host.launch()
        host.settle()
        host.awaitShown("button \"Redeem\"")
        host.answer("tap Redeem")
        host.answer("type Code wrong1")
        host.awaitShown("This code is not valid")
        assertTrue(host.answer("tap Redeem").contains("is disabled"))
        host.answer("type Code WELCOME")
        host.awaitShown("Code accepted")
        // What is typed past the code's six characters is dropped from the field too.
        host.answer("type Code welcome-back")
        host.awaitShown("= \"WELCOM\"")
        host.awaitShown("Code accepted")
        host.answer("tap Redeem")
        val shown = host.awaitShown("button \"Saved\"")
        assertTrue(shown.joinToString("\n"), shown.none { "Invitation code" in it })
    }
}
