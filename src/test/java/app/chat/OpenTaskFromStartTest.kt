package app.chat

import android.content.ClipboardManager
import app.session2.SessionsFromStart.createSession
import app.session2.SessionsFromStart.session
import com.alnevio.mobile.AppHost
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment

/**
 * A task of the list opens on its turns, its markdown reply drawn; a follow-up's reply comes in; a message copies; a
 * task's model and permission mode, picked in its composer, show there and reach its session.
 */
@RunWith(AppHost.Host::class)
@AppHost.Served
class OpenTaskFromStartTest {
    @Test
    fun aTaskShowsItsMarkdownTurnsTakesAFollowUpAndCopiesAMessage() {
        val picked = createSession(AppHost.backend!!, "Pick a model")
        val host = AppHost()
        host.signInAsAda()
        // The composer's model and mode chips open their pages of the plus sheet; each pick shows on its chip and goes
        // to the session, whose metadata at the stand-in then holds it.
        host.awaitShown("Pick a model")
        host.answer("tap Pick a model")
        host.awaitShown("Small model")
        host.answer("tap Small model")
        host.answer("tap Large model")
        host.awaitCount("Small model", 0)
        host.answer("tap Default")
        host.answer("tap Accept Edits")
        host.awaitShown("Accept Edits")
        host.awaitShown("Large model")
        val settings = { session(AppHost.backend!!, picked).getJSONObject("external_metadata") }
        host.until(5000) { settings().optString("permission_mode") == "acceptEdits" }
        assertEquals("model-large", settings().getString("model"))
        assertEquals("acceptEdits", settings().getString("permission_mode"))
        host.answer("back")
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
