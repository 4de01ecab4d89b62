package app.startup2

import app.chat.signInAsAda
import app.diagnostics.AppLogger
import app.diagnostics.Logger2
import com.alnevio.mobile.AppHost
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/**
 * After sign-in the gate asks for the notifications permission through the first commit's request
 * (NotificationPermissionRequester's ActionLambda kind 18): it logs the startup request, then the system asks.
 */
@RunWith(AppHost.Host::class)
@AppHost.Served
class NotificationPermissionFromStartTest {
    @Test
    fun signingInAsksForNotificationsOnce() {
        val host = AppHost()
        val logs = CopyOnWriteArrayList<String>()
        AppLogger.logger = object : Logger2 {
            override fun logDebug(tag: String, message: String, throwable: Throwable?) { logs += message }
            override fun logError(tag: String, message: String, throwable: Throwable?) { logs += message }
            override fun logInfo(tag: String, message: String, throwable: Throwable?) { logs += message }
            override fun logWarn(tag: String, message: String, throwable: Throwable?) { logs += message }
        }
        host.signInAsAda()
        val asked = host.answer("allow")
        assertFalse(asked, "error:" in asked)
        val requests = logs.filter { "POST_NOTIFICATIONS stage=requested source=startup" in it }
        assertTrue(logs.joinToString("\n"), requests.size == 1)
        // Once allowed the gate settles: no second request follows.
        host.answer("wait 2000")
        assertTrue(host.answer("allow").contains("error: nothing asks for a permission"))
    }
}
