package app.voice5

import app.chat.awaitShown
import app.chat.signInAsAda
import com.alnevio.mobile.AppHost
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/**
 * The voice settings' voiceprint: consent, then the enrollment asks for the microphone (refused, the dialog says so and
 * offers to try again, which asks again),
 * counts down, records eight seconds from the microphone and saves the profile; the settings show it saved and on;
 * deleting it turns it off.
 */
@RunWith(AppHost.Host::class)
@AppHost.Served
class VoiceprintFromStartTest {
    @Test
    fun theVoiceprintIsRecordedShownEnrolledAndDeleted() {
        val host = AppHost()
        host.signInAsAda()
        // The menu opens once the task list has settled.
        var tries = 20
        while (host.screen().none { it == "button \"Settings\"" } && tries-- > 0) host.runFor(500).also { host.answer("tap Menu") }
        host.answer("tap Settings")
        host.awaitShown("button \"Voice conversation\"")
        host.answer("tap Voice conversation")
        host.awaitShown("button \"Voiceprint recognition Answer only to your voice\"")
        host.answer("tap Answer only to your voice")
        host.awaitShown("button \"Agree\"")
        host.answer("tap Agree")
        host.answer("deny")
        host.awaitShown("Microphone access is needed")
        host.answer("tap Try again")
        host.answer("allow")
        host.awaitShown("Starting in")
        // Three seconds of countdown, then eight of recording, then the profile is saved and the dialog closes.
        host.awaitShown("Your voiceprint is saved.", 30000)
        host.answer("tap Your voiceprint is saved.")
        host.answer("tap Delete voiceprint")
        var left = 50
        while (host.screen().any { "Your voiceprint is saved." in it } && left-- > 0) host.runFor(100)
        val after = host.screen()
        assertTrue(after.joinToString("\n"), after.none { "Your voiceprint is saved." in it } && after.any { "Answer only to your voice" in it })
    }
}
