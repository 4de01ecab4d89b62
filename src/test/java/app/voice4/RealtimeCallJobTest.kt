package app.voice4

import app.chat.VoiceConversationKey
import app.notification.SignedInHost
import app.startup2.AppComponent
import app.update.startVoiceTask
import app.util.UpdateStateSink
import com.alnevio.mobile.AlnevioApplication
import com.alnevio.mobile.AppHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(AppHost.Host::class)
@AppHost.Served
class RealtimeCallJobTest {
    @Test
    fun aCallConnectsToTheRealtimeSocketAndEndsThroughTheStore() {
        val host = SignedInHost.signIn()
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(android.Manifest.permission.RECORD_AUDIO)
        val store = ((app as AlnevioApplication).generatedComponent() as AppComponent).binding84.get() as VoiceSessionStore
        lateinit var session: RealtimeVoiceSession
        val log = SignedInHost.standInLog {
            // As the voice history page opens a call (VoiceResumeHandler.openVoiceEntry), over the catalog service.
            val catalog = VoiceCatalogService(app, UpdateStateSink(0, null))
            val entry = store.startSession(VoiceConversationKey("voice-1"), TaskLaunchMode.NEW_TASK, VoiceOrbPlacement.CENTERED) { scope ->
                catalog.startVoiceTask(TaskLaunchMode.NEW_TASK, scope)
            }
            session = entry.session
            session.beginStart(fresh = true)
            repeat(50) { if (session.stateFlow.value.lifecycle != LifecycleState.Connected) host.runFor(100) }
        }
        assertTrue(log, log.contains("/api/v1/remote/voice/realtime -> 101"))
        assertEquals(LifecycleState.Connected, session.stateFlow.value.lifecycle)
        // Hanging up: the store disposes the session.
        session.stopSession()
        host.runFor(500)
        assertEquals(null, store.findSession(VoiceConversationKey("voice-1")))
        assertEquals(LifecycleState.Idle, session.stateFlow.value.lifecycle)
    }
}
