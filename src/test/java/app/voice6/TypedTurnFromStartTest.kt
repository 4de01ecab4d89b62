package app.voice6

import app.chat.awaitShown
import app.chat.signInAsAda
import app.notification.SignedInHost
import com.alnevio.mobile.AppHost
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/**
 * A typed turn in a voice call: the composer's text goes to the live realtime session as the user's turn
 * (TEXT_INPUT), the stand-in answers it from the text it was sent, and the call shows that reply.
 */
@RunWith(AppHost.Host::class)
@AppHost.Served
class TypedTurnFromStartTest {
    @Test
    fun aTypedTurnGoesToTheCallAndItsReplyShows() {
        val host = AppHost()
        host.signInAsAda()
        host.answer("allow")
        host.answer("tap Menu")
        host.answer("tap Archived")
        host.awaitShown("button \"Grocery list by voice\"")
        host.answer("tap Grocery list by voice")
        host.awaitShown("button \"#voiceHistory.resumeButton\"")
        host.answer("tap #voiceHistory.resumeButton")
        host.answer("allow")
        host.awaitShown("button \"#voiceHistory.muteButton\"")
        // Muted, the call sends no audio and the stand-in adds no turns for it, so the reply stays the newest turn on screen.
        host.answer("tap #voiceHistory.muteButton")
        val typed = host.answer("type #1 Add a loaf of bread")
        assertTrue(typed, !typed.contains("error:"))
        val sent = host.answer("tap #voiceHistory.composer.sendButton")
        assertTrue(sent, !sent.contains("error:"))
        host.awaitShown("You wrote: Add a loaf of bread")
    }
}
