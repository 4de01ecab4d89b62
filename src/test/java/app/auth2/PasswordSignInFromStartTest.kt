package app.auth2

import app.chat.until
import com.alnevio.mobile.AppHost
import com.alnevio.mobile.R
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment

/** Password sign-in from the start, against the stand-in: a wrong password is named on the password page, the right one signs in. */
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
        host.answer("type #2 not-adas-password\\n")
        val refused = host.until(invalid)
        assertTrue(refused, refused.contains("text \"$invalid\"") && refused.startsWith("[LoginActivity]"))
        host.answer("type #2 ada-password\\n")
        val signedIn = host.until("[MainActivity]")
        assertTrue(signedIn, signedIn.startsWith("[MainActivity]"))
    }
}
