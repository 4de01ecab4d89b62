package app.liveactivity

import android.app.NotificationManager
import android.content.Context
import app.auth3.PrivacyConsentGateway
import app.credentials.CredentialStore
import app.diagnostics.DiagnosticLogStore
import app.diagnostics.DiagnosticLogger
import app.diagnostics.EncryptedPrefsStore
import app.feedback.ApiClient
import app.feedback.ApiService
import app.inject.ExtraDependency
import app.model.StreamPhase
import app.model.TaskActivityEnvelope
import app.notification.NotificationState
import app.session2.LiveActivityApi
import app.session2.MobileDeviceRepository
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LiveActivityControllerTest {
    private val app = RuntimeEnvironment.getApplication()
    private val scope = CoroutineScope(Dispatchers.Unconfined)
    private val removed = mutableListOf<Pair<Int, String>>()

    /** Records what the controller asks it to remove; shows nothing. */
    private inner class RecordingRenderer : LiveActivityRenderer {
        override fun id() = NotificationProvider.ORDINARY
        override fun render(command: LiveActivityRenderCommand): SendResult = UnsupportedRender("test")
        override fun onRemoved(numericId: Int, tag: String) { removed += numericId to tag }
    }

    private val controller: LiveActivityController = run {
        val store = EncryptedPrefsStore(app)
        // Robolectric has no AndroidKeyStore, so the store reads plain preferences here.
        EncryptedPrefsStore::class.java.getDeclaredField("prefs").apply { isAccessible = true }.set(store, lazyOf(app.getSharedPreferences("t", 0)))
        val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
        val client = ApiClient(ApiService(OkHttpClient()), moshi, Dispatchers.Unconfined, CredentialStore(), { "https://unused.invalid" }, { emptyMap() })
        val api = LiveActivityApi(client, moshi)
        val devices = MobileDeviceRepository(client, store, PrivacyConsentGateway(app))
        val logger = DiagnosticLogger(DiagnosticLogStore(app))
        LiveActivityController(
            setOf(RecordingRenderer()), RecordingRenderer(), LiveActivityStateStore(moshi, store), NotificationState(),
            SyncDependencies(api, devices, logger, scope), LiveActivityPermissionChecker(app),
            LiveActivitySnapshotUploader(api, devices, logger), logger, object : ExtraDependency {}, scope,
        )
    }

    private fun event(operation: StreamPhase, sequence: Long): TaskActivityEnvelope {
        val now = System.currentTimeMillis() / 1000
        return TaskActivityEnvelope(1, "task", "gen-1", operation, sequence, now, now + 600, null, null, null, null, null)
    }

    @After
    fun stop() = scope.cancel()

    @Test
    fun anEndTombstonesTheGenerationSoALateUpdateIsIgnored() {
        assertSame(EndAppliedOutcome, runBlocking { controller.processEvent(event(StreamPhase.END, 2), TaskChannelType.SSE) })
        assertEquals(IgnoredOutcome(IgnoredReason.TOMBSTONED), runBlocking { controller.processEvent(event(StreamPhase.UPDATE, 3), TaskChannelType.SSE) })
        // Both the tracked and the ordinary renderer are told to remove the generation's notification.
        assertEquals(List(2) { "gen-1".hashCode() to "alnevio.live:gen-1" }, removed)
    }

    @Test
    fun withNotificationsOffNothingIsRendered() {
        shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).setNotificationsEnabled(false)
        assertEquals(NotRenderedOutcome(NotRenderedReason.PERMISSION_DENIED), runBlocking { controller.processEvent(event(StreamPhase.START, 1), TaskChannelType.SSE) })
        assertEquals(emptyList<Pair<Int, String>>(), removed)
    }
}
