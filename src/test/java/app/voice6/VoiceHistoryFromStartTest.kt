package app.voice6

import app.chat.awaitShown
import app.chat.signInAsAda
import app.chat.until
import com.alnevio.mobile.AppHost
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/** The archive lists Ada's archived voice conversations from the stand-in; one opens (voice-history-detail) with its title and messages. */
@RunWith(AppHost.Host::class)
@AppHost.Served
class VoiceHistoryFromStartTest {
    @Test
    fun theArchiveListsVoiceConversationsAndOneOpensWithItsMessages() {
        val host = AppHost()
        host.signInAsAda()
        host.answer("tap Menu")
        host.answer("tap Archived")
        host.awaitShown("button \"Ideas for a morning walk\"")
        host.awaitShown("button \"Grocery list by voice\"")
        host.answer("tap Grocery list by voice")
        host.awaitShown("text \"Add oat milk and two lemons to the list.\"")
        host.awaitShown("text \"Added oat milk and two lemons.\"")
        // Once the archive page has gone, only the opened conversation shows, under its title.
        val shown = host.until { lines -> lines.none { "#nav.backButton" in it } }
        assertFalse(shown, "river" in shown || "Ideas for a morning walk" in shown)
        assertTrue(shown, "Grocery list by voice" in shown)
    }
}
