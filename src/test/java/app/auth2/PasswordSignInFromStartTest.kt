package app.auth2

import app.chat.until
import app.notification.SignedInHost
import com.alnevio.mobile.AppHost
import com.alnevio.mobile.R
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment

/** Password sign-in from the start, against the stand-in: an empty password is refused on the page, a wrong one is named there and shows at the eye toggle, the right one signs in. */
@RunWith(AppHost.Host::class)
@AppHost.Served
class PasswordSignInFromStartTest {
    @Test
    fun aWrongPasswordShowsInvalidCredentialsAndTheRightOneOpensTheTaskList() {
        val invalid = RuntimeEnvironment.getApplication().getString(R.string.auth_invalid_credentials)
        val host = AppHost()
        host.launch()
        host.settle()
        host.until("Continue")
        host.answer("type #1 ada@example.com")
        host.answer("tap Continue")
        host.until("field \"#2\"")
        // An empty password shows the field's error and sends nothing.
        val empty = SignedInHost.standInLog { host.answer("type #2 \\n"); host.until("Enter your password.") }
        assertTrue(empty, "/app/auth/password" !in empty)
        host.answer("type #2 not-adas-password\\n")
        val refused = host.until(invalid)
        assertTrue(refused, refused.contains("text \"$invalid\"") && refused.startsWith("[LoginActivity]"))
        // The eye toggle, the page's one unnamed control, shows the password typed.
        val shown = host.answer("tap #@1")
        assertTrue(shown, "field \"#2\" = \"not-adas-password\"" in shown)
        host.answer("type #2 ada-password\\n")
        val signedIn = host.until("[MainActivity]")
        assertTrue(signedIn, signedIn.startsWith("[MainActivity]"))
    }
}
