package app.telemetry

import app.notification.SignedInHost
import app.ui3.SignedInShell
import com.alnevio.mobile.AppHost
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AppHost.Host::class)
@AppHost.Served
class TelemetryJobTest {
    @Test
    fun theAppsEventsReachTheTelemetryEndpoint() {
        val log = SignedInHost.standInLog { SignedInShell().host.runFor(2000) }
        // The OpenTelemetry exporters post to the telemetry base URL the endpoint setting names.
        assertTrue(log, Regex("POST https?://127\\.0\\.0\\.1:\\d+/v1/(logs|traces|metrics) -> 200").containsMatchIn(log))
    }
}
