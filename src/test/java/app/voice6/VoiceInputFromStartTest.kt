package app.voice6

import app.chat.awaitShown
import app.chat.signInAsAda
import com.alnevio.mobile.AppHost
import org.junit.Test
import org.junit.runner.RunWith

/** A voice conversation's composer: the microphone button listens, and what the recognizer heard lands in the field. */
@RunWith(AppHost.Host::class)
@AppHost.Served
class VoiceInputFromStartTest {
    @Test
    fun theMicrophoneButtonPutsTheRecognizedTextInTheComposer() {
        val host = AppHost()
        host.signInAsAda()
        host.answer("tap Menu")
        host.answer("tap Archived")
        host.awaitShown("button \"Grocery list by voice\"")
        host.answer("tap Grocery list by voice")
        host.awaitShown("button \"#voiceHistory.composer.voiceInputButton\"")
        host.answer("tap #voiceHistory.composer.voiceInputButton")
        host.answer("speak Buy some apples")
        host.awaitShown("field \"#1\" = \"Buy some apples\"")
    }
}
