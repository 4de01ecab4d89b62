package app.settings

import app.credentials.CredentialStore
import app.feedback.ApiClient
import app.feedback.ApiService
import app.model.ConnectionStatus
import app.model.GitHubAccountIntegration
import app.session2.GitHubIntegrationRepository
import app.telemetry.EventTracker
import com.squareup.moshi.Moshi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GitHubConnectActionTest {
    private val events = mutableListOf<Pair<String, Map<String, *>>>()
    private val telemetry = object : EventTracker {
        override fun track(event: String, properties: Map<String, *>) {
            events += event to properties
        }

        override fun trackWithSource(event: String, source: String?, properties: Map<String, *>) {
            events += event to properties
        }
    }
    private val api = ApiClient(ApiService(OkHttpClient()), Moshi.Builder().build(), Dispatchers.Unconfined, CredentialStore(), { "http://127.0.0.1/" }) { emptyMap() }
    private val viewModel = GitHubSettingsViewModel(GitHubIntegrationRepository(api), telemetry)

    // A connected result replaces the integration and is reported with its lowercased status.
    @Test
    fun connectedResultIsStoredAndTracked() {
        val connected = GitHubAccountIntegration(ConnectionStatus.CONNECTED, "octo", null)

        runBlocking { GitHubConnectAction(viewModel) { connected }() }

        val state = viewModel.state.value
        assertSame(connected, state.integration)
        assertTrue(state.hasLoaded)
        assertFalse(state.isConnecting)
        assertEquals(listOf("settings_integrations_github_connected" to mapOf("status" to "connected")), events)
    }

    // A failure keeps the integration, stores the error and reports only the error's class name.
    @Test
    fun failureIsStoredAndReportedByType() {
        val failure = IllegalStateException("token=secret")

        runBlocking { GitHubConnectAction(viewModel) { throw failure }() }

        val state = viewModel.state.value
        assertSame(failure, state.error)
        assertEquals(ConnectionStatus.DISCONNECTED, state.integration.status)
        assertFalse(state.isConnecting)
        assertEquals(listOf("settings_integrations_github_connect_failed" to mapOf("error_type" to "IllegalStateException")), events)
    }
}
