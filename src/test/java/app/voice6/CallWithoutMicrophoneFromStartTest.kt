package app.voice6

import app.chat.awaitShown
import app.chat.signInAsAda
import app.notification.SignedInHost
import com.alnevio.mobile.AppHost
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/**
 * A call whose microphone permission is denied is refused: the page says so and opens no realtime socket; a typed
 * turn, which opens the call too, asks first and is refused the same way, its text kept.
 */
@RunWith(AppHost.Host::class)
@AppHost.Served
class CallWithoutMicrophoneFromStartTest {
    @Test
    fun aDeniedMicrophoneRefusesTheCall() {
        val host = AppHost()
        host.signInAsAda()
        // The notifications permission the app asks for after sign-in.
        host.answer("allow")
        host.answer("tap Menu")
        host.answer("tap Archived")
        host.awaitShown("button \"Grocery list by voice\"")
        host.answer("tap Grocery list by voice")
        host.awaitShown("button \"#voiceHistory.resumeButton\"")
        var denied = ""
        var typedDenied = ""
        val log = SignedInHost.standInLog {
            host.answer("tap #voiceHistory.resumeButton")
            denied = host.answer("deny")
            host.answer("wait 1000")
            host.answer("type #1 Add a loaf of bread")
            host.answer("tap #voiceHistory.composer.sendButton")
            typedDenied = host.answer("deny")
            host.answer("wait 1000")
        }
        assertTrue(denied, denied.contains("toast \"Allow microphone access to talk.\""))
        assertTrue(typedDenied, typedDenied.contains("toast \"Allow microphone access to talk.\"") && "= \"Add a loaf of bread\"" in typedDenied)
        assertFalse(log, log.contains("/api/v1/remote/voice/realtime"))
        val after = host.awaitShown("button \"#voiceHistory.resumeButton\"")
        assertTrue(after.joinToString("\n"), after.none { "#voiceHistory.muteButton" in it })
    }
}
