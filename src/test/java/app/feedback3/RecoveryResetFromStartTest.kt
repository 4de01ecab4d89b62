package app.feedback3

import app.chat.awaitShown
import app.chat.signInAsAda
import com.alnevio.mobile.AppHost
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

/** The recovery screen's Reset: the system clears the app's data and ends it; opened again, the app starts afresh. */
@RunWith(AppHost.Host::class)
@AppHost.Served
class RecoveryResetFromStartTest {
    @Test
    fun resetAfterACrashAtStartClearsTheAppsDataAndTheAppStartsSignedOut() {
        val host = AppHost()
        host.signInAsAda()
        host.answer("crash")
        host.answer("tap Reset app")
        host.answer("tap Reset")
        assertEquals("[LoginActivity]", host.awaitShown("button \"Continue\"")[0])
    }
}
