package app.session2

import app.chat.asAda
import app.chat.awaitShown
import app.chat.signInAsAda
import app.session2.SessionsFromStart.createSession
import com.alnevio.mobile.AppHost
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Test
import org.junit.runner.RunWith

/** An open task shows a turn that another client adds to its events, through the session's live event stream. */
@RunWith(AppHost.Host::class)
@AppHost.Served
class ConversationStreamFromStartTest {
    @Test
    fun aTurnAddedElsewhereShowsInTheOpenTaskWithoutAReload() {
        val backend = AppHost.backend!!
        val task = createSession(backend, "Streamed task")
        post(task, "user", JSONObject().put("role", "user").put("content", "Is the deploy green?"))
        val host = AppHost()
        host.signInAsAda()
        host.awaitShown("Streamed task")
        host.answer("tap Streamed task")
        // The stand-in's reply repeats the question: the load has ended once it shows.
        host.awaitShown("Is the deploy green?")
        host.runFor(1000)
        // Another client's turn: only the stream brings it in (the screen sends nothing).
        post(task, "assistant", JSONObject().put("id", "msg_live").put("type", "message").put("role", "assistant")
            .put("content", JSONArray().put(JSONObject().put("type", "text").put("text", "Green since 9:40"))))
        host.awaitShown("Green since 9:40")
    }

    private fun post(task: String, type: String, message: JSONObject) {
        val payload = JSONObject().put("type", type).put("uuid", java.util.UUID.randomUUID().toString()).put("message", message)
        asAda(AppHost.backend!!, "POST", "api/v1/remote/sessions/$task/events",
            JSONObject().put("events", JSONArray().put(JSONObject().put("event_type", type).put("payload", payload))))
    }
}
