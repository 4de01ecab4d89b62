package app.bridge3

import app.chat.asAda
import app.chat.signInAsAda
import app.model.ErrorCode
import app.model.VmHistoryException
import app.model.VmResourceRequest
import app.session2.AsrRepositoryImpl
import app.session2.SessionsFromStart
import app.session2.fetchVmChildren
import app.startup2.AppComponent
import com.alnevio.mobile.AlnevioApplication
import com.alnevio.mobile.AppHost
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment

/**
 * A message item's children page, fetched by the app's own history repository from the stand-in, passes the item
 * page checks of ComponentBridge (through VmPageMapper, as ChildrenPageHandler calls them); a page for another
 * revision than the one asked for is refused.
 */
@RunWith(AppHost.Host::class)
@AppHost.Served
class ItemChildrenFromStartTest {
    private val host = AppHost()

    private fun <T> call(block: suspend () -> T): T {
        val result = CoroutineScope(Dispatchers.IO).async { block() }
        while (!result.isCompleted) host.runFor(50)
        return runBlocking { result.await() }
    }

    @Test
    fun aMessagesBlocksAreItsChildItemsAndAStaleRevisionIsRefused() {
        host.signInAsAda()
        val backend = AppHost.backend!!
        val id = SessionsFromStart.createSession(backend, "Roses")
        val blocks = JSONArray().put(JSONObject(mapOf("type" to "text", "text" to "Mulch the roses")))
            .put(JSONObject(mapOf("type" to "text", "text" to "Prune the hedge")))
        val message = JSONObject(mapOf("type" to "user", "uuid" to "u-roses", "message" to JSONObject(mapOf("role" to "user", "content" to blocks))))
        asAda(backend, "POST", "api/v1/remote/sessions/$id/events", JSONObject().put("events", JSONArray().put(JSONObject(mapOf("event_type" to "user", "payload" to message)))))
        val turn = asAda(backend, "GET", "api/v1/remote/sessions/$id/vm/turns").getJSONArray("data").getJSONObject(0)
        val item = turn.getJSONObject("items").getJSONArray("data").getJSONObject(0)

        val graph = (RuntimeEnvironment.getApplication() as AlnevioApplication).generatedComponent() as AppComponent
        val repository = graph.binding126.get() as AsrRepositoryImpl
        val request = VmResourceRequest(repository.scopeFor(id)!!, turn.getString("turn_id"), item.getString("item_id"), turn.getString("revision").toLong())
        val children = call { repository.prefetchChildren(request) }
        assertEquals(listOf("Mulch the roses", "Prune the hedge"), children.data.map { it.summary["text"] })

        val stale = runCatching { call { repository.fetchVmChildren(request.copy(revision = request.revision + 1)) } }.exceptionOrNull()
        assertEquals(ErrorCode.INVALID_RESPONSE, (stale as VmHistoryException).kind)
    }
}
