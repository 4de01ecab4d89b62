package app.voice6

import app.chat.awaitShown
import app.chat.signInAsAda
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
        val shown = host.awaitShown("text \"Added oat milk and two lemons.\"")
        // Only the opened conversation shows, under its title.
        assertFalse(shown.joinToString("\n"), shown.any { "river" in it || "Ideas for a morning walk" in it })
        assertTrue(shown.joinToString("\n"), shown.any { "Grocery list by voice" in it })
    }
}
