package app.chat

import android.content.ClipboardManager
import com.alnevio.mobile.AppHost
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment

/** A task of the list opens on its turns, its markdown reply drawn; a follow-up's reply comes in; a message copies. */
@RunWith(AppHost.Host::class)
@AppHost.Served
class OpenTaskFromStartTest {
    @Test
    fun aTaskShowsItsMarkdownTurnsTakesAFollowUpAndCopiesAMessage() {
        val host = AppHost()
        host.signInAsAda()
        host.awaitShown("Plan the garden beds")
        host.answer("tap Plan the garden beds")
        // The markdown reply: a heading, a numbered list and a code block, drawn as text.
        host.awaitShown("Spring planting")
        host.awaitShown("Peas and spinach in March")
        host.awaitShown("morning: 2 l per bed")
        host.answer("type #1 And in summer?")
        host.answer("tap #composer.sendButton")
        // The follow-up, then the stand-in's reply (which repeats it).
        host.awaitCount("And in summer?", 2)
        // The message menu's copy puts the message's text on the clipboard.
        host.answer("tap And in summer?")
        host.answer("tap Copy")
        val clipboard = RuntimeEnvironment.getApplication().getSystemService(ClipboardManager::class.java)!!
        assertEquals("And in summer?", clipboard.primaryClip?.getItemAt(0)?.text.toString())
    }
}
