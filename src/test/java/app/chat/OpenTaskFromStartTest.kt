package app.chat

import android.content.ClipboardManager
import app.session2.SessionsFromStart.createSession
import app.startup2.AppComponent
import com.alnevio.mobile.AppHost
import dagger.hilt.android.EntryPointAccessors
import java.util.UUID
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment

/**
 * A task of the list opens on its turns, its markdown reply drawn; a follow-up's reply comes in; a message copies; a
 * task's model and permission mode reach its session.
 */
@RunWith(AppHost.Host::class)
@AppHost.Served
class OpenTaskFromStartTest {
    @Test
    fun aTaskShowsItsMarkdownTurnsTakesAFollowUpAndCopiesAMessage() {
        val picked = createSession(AppHost.backend!!, "Pick a model")
        val host = AppHost()
        host.signInAsAda()
        // A task's model and permission mode go to its session as control requests through the app's
        // repository (as the conversation screen reaches it); the session answers each, and its events carry the value.
        host.awaitShown("Pick a model")
        host.answer("tap Pick a model")
        host.awaitShown("button \"#conversation.menu\"")
        val app = RuntimeEnvironment.getApplication()
        val api = (EntryPointAccessors.fromApplication(app, ChatComponent::class.java) as AppComponent).getRepository()
        val requestId = UUID.randomUUID().toString()
        runBlocking { api.switchModel(picked, "model-large", requestId) }
        val switched = runBlocking { api.loadLatestMessages(20, picked) }!!
        assertEquals("model-large", switched.conversationMetadataUpdate?.currentModelId)
        assertTrue(requestId in switched.answeredRequestIDs)
        runBlocking { api.updatePermissionMode(picked, "plan") }
        assertEquals("plan", runBlocking { api.loadLatestMessages(20, picked) }!!.conversationMetadataUpdate?.currentPermissionMode)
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
