package app.settings

import app.chat.awaitShown
import app.chat.signInAsAda
import com.alnevio.mobile.AppHost
import org.junit.Test
import org.junit.runner.RunWith

/**
 * Account deletion from Settings, Account and security: after the confirmation the stand-in sends a code; a wrong
 * code is refused, the right one deletes the account at the stand-in, the app signs out, and the account no longer
 * signs in.
 */
@RunWith(AppHost.Host::class)
@AppHost.Served
class AccountDeletionFromStartTest {
    @Test
    fun theAccountIsDeletedWithTheEmailedCode() {
        val host = AppHost()
        host.signInAsAda()
        host.answer("tap Menu")
        host.answer("tap Settings")
        host.answer("tap Account and security")
        host.awaitShown("button \"Delete account\"")
        host.answer("tap Delete account")
        host.answer("tap Continue")
        host.awaitShown("field \"Verification code\"")
        host.answer("type Verification code 000000")
        host.answer("tap Verify and delete")
        host.awaitShown("Couldn't verify the code")

        host.answer("type Verification code " + AppHost.backend!!.verificationCode("ada@example.com"))
        host.answer("tap Verify and delete")
        host.awaitShown("button \"Continue\"")
        host.answer("type #1 ada@example.com")
        host.answer("tap Continue")
        host.awaitShown("field \"#2\"")
        host.answer("type #2 ada-password\\n")
        host.awaitShown("The email or password is wrong.")
    }
}
