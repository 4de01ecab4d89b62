package app.session3

import app.account.AccountApi
import app.model.ConnectionState2
import app.model.ConversationMessagePage
import app.model.ConversationThread
import app.model.Message
import app.model.MessageRole
import app.model.RunStatus
import app.model.SessionStatus
import app.model.ToolResultUpdate
import app.model.ToolUse
import app.model.ToolUseBlock
import java.lang.reflect.Proxy
import java.time.Instant
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

class LoadNewerWindowTest {
    @Test
    fun aNewerPagesToolResultClosesTheToolUseInTheWindow() = runBlocking {
        val tool = ToolUse("t1", "Bash", "{}", RunStatus.RUNNING, null)
        val first = Message("m1", MessageRole.ASSISTANT, "agent", listOf(ToolUseBlock(tool)), Instant.EPOCH, sequenceNumber = 1)
        val next = Message("m2", MessageRole.ASSISTANT, "agent", emptyList(), Instant.EPOCH, sequenceNumber = 2)
        val page = ConversationMessagePage(listOf(next), false, 2, toolResultUpdates = listOf(ToolResultUpdate("t1", "done", false)), newestSequenceNumber = 2)
        val api = Proxy.newProxyInstance(AccountApi::class.java.classLoader, arrayOf(AccountApi::class.java)) { _, method, _ ->
            if (method.name == "loadMessages") page else error(method.name)
        } as AccountApi
        val controller = PagingWindowController("s1", null, {}, {}, WindowEventSource(api))
        val thread = ConversationThread(
            id = "s1", title = "s1", conversationCode = "", deviceName = "Android", deviceModel = "", deviceSymbol = "",
            ownerName = "Ada", summary = "", lastActivityAt = Instant.EPOCH, unread = false, relatedFilesCount = 0,
            status = ConnectionState2.ACTIVE, phase = SessionStatus.COMPLETED, tags = emptyList(), messages = listOf(first),
        )
        controller.attach(thread, null, 1, 1)
        controller.loadNewerMessages(1000)
        val messages = controller.getWindow()!!.messages
        assertEquals(listOf("m1", "m2"), messages.map { it.id })
        assertEquals(RunStatus.COMPLETED, (messages.first().content.single() as ToolUseBlock).toolUse.status)
    }
}
