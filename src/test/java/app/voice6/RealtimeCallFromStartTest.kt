package app.voice6

import app.chat.awaitShown
import app.chat.signInAsAda
import app.notification.SignedInHost
import com.alnevio.mobile.AppHost
import android.app.Notification
import android.app.NotificationManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.junit.Test
import org.junit.runner.RunWith

/**
 * A voice conversation's page starts the realtime call: the app opens the stand-in's realtime socket and streams the
 * microphone's audio; the call shows its controls and the replies the stand-in builds from the audio it received;
 * the call asks for the microphone first and keeps its foreground service's notification while it runs; hanging up ends
 * the call and its service, and the page shows the transcript again; reopened from the history, the conversation holds the call's turns.
 */
@RunWith(AppHost.Host::class)
@AppHost.Served
class RealtimeCallFromStartTest {
    @Test
    fun aCallConnectsStreamsAudioShowsTheRepliesAndHangsUp() {
        val host = AppHost()
        host.signInAsAda()
        // The notifications permission the app asks for after sign-in.
        host.answer("allow")
        host.answer("tap Menu")
        host.answer("tap Archived")
        host.awaitShown("button \"Grocery list by voice\"")
        host.answer("tap Grocery list by voice")
        // The button shows once the conversation's binding says voice may resume it.
        host.awaitShown("button \"#voiceHistory.resumeButton\"")
        val log = SignedInHost.standInLog {
            host.answer("tap #voiceHistory.resumeButton")
            // The call asks for the microphone first.
            host.answer("allow")
            host.awaitShown("button \"#voiceHistory.muteButton\"")
            // The call screen's states: the waveform of the microphone's level (app.voice4.VoiceStatusContent).
            host.awaitShown("#realtimeVoice.waveform")
            host.awaitShown("KB of audio.")
        }
        assertTrue(log, log.contains("/api/v1/remote/voice/voices -> 200") && log.contains("/api/v1/remote/voice/realtime -> 101"))
        // The call's foreground service keeps its ongoing notification while it runs.
        val notifications = shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java))
        val ongoing = notifications.allNotifications.single()
        assertTrue(ongoing.flags and Notification.FLAG_ONGOING_EVENT != 0)
        host.answer("tap #voiceHistory.endVoiceButton")
        host.awaitShown("button \"#voiceHistory.resumeButton\"")
        // The call's controls go and the conversation's transcript shows again.
        val after = host.awaitShown("text \"Added oat milk and two lemons.\"")
        assertTrue(after.joinToString("\n"), after.none { "#voiceHistory.muteButton" in it })
        // Hanging up stopped the service, which took its notification away.
        assertEquals(emptyList<Notification>(), notifications.allNotifications)
        // The call's turns are kept in its conversation: reopened from the history, it shows them.
        host.answer("tap #backButton")
        // The archive's rows, not the leaving page's title, which names the conversation too.
        host.awaitShown("button \"Restore\"")
        host.answer("tap Grocery list by voice")
        host.awaitShown("KB of audio.")
    }
}
