package app.chat

import app.model.SortOrder
import app.startup2.AppComponent
import com.alnevio.mobile.AppHost
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * A task's turns show through its turn list (TurnListContent): newest turn first in the list, at its bottom; older turns
 * page in before a window that holds only the newest one.
 */
@RunWith(AppHost.Host::class)
@AppHost.Served
@Config(qualifiers = "w411dp-h891dp")
class TurnListFromStartTest {
    @Test
    fun aTaskListsItsTurnsNewestFirst() {
        val host = AppHost()
        host.signInAsAda()
        host.awaitShown("Plan the garden beds")
        host.answer("tap Plan the garden beds")
        host.awaitShown("Spring planting")
        host.answer("type #1 And in summer?")
        host.answer("tap #composer.sendButton")
        host.awaitCount("And in summer?", 2)
        // The reversed list holds the newest turn at index 0: the follow-up and its reply come before the first reply.
        val lines = host.screen()
        val newest = lines.indexOfFirst { "And in summer?" in it }
        val older = lines.indexOfFirst { "Spring planting" in it }
        assertTrue(lines.joinToString("\n"), newest in 0 until older)
        // The session's controller as the conversation screen makes it, its window on the newest turn alone: the older
        // load (the list's "Load older") folds the earlier turns in before it, in order, the shown turn staying last.
        val api = (EntryPointAccessors.fromApplication(RuntimeEnvironment.getApplication(), ChatComponent::class.java) as AppComponent).getRepository()
        val sessions = asAda(AppHost.backend!!, "GET", "api/v1/remote/sessions").getJSONArray("data")
        val id = (0 until sessions.length()).map { sessions.getJSONObject(it) }.first { it.getString("title") == "Plan the garden beds" }.getString("session_id")
        val controller = ConversationViewModel(null, api)
        var all: List<String>? = null
        controller.scope.launch {
            val messages = api.loadMessages(id, null, 100, SortOrder.ASC).messages
            all = messages.map { it.id }
            controller.updateRemoteSession(api.fetchConversationConfig(id).withMessages(messages.takeLast(2)))
            controller.loadOlderEvents()
        }
        host.until { all != null && controller.currentThread()?.messages?.size == all!!.size }
        assertEquals(all, controller.currentThread()?.messages?.map { it.id })
        assertEquals(false, controller.windowController.hasOlder())
    }
}
