package app.session2

import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.chat.asAda
import backend.Backend
import com.alnevio.mobile.AppHost
import org.json.JSONObject

/**
 * What the sessions' start-to-end tests do beside the start command's own commands: the stand-in's own calls made as
 * Ada (creating and reading sessions), a long press and a scroll to the end of a list.
 */
object SessionsFromStart {
    /** Creates a session titled [title] for Ada at the stand-in (POST /api/v1/remote/sessions), in [environmentId] if given; its id. */
    fun createSession(backend: Backend, title: String, environmentId: String? = null): String =
        asAda(backend, "POST", "api/v1/remote/sessions", JSONObject(mapOf("title" to title, "environment_id" to environmentId)))
            .getString("session_id")

    /** Registers an environment named [name] for Ada at the stand-in (POST /api/v1/remote/environments); its id. */
    fun createEnvironment(backend: Backend, name: String): String =
        asAda(backend, "POST", "api/v1/remote/environments", JSONObject(mapOf("name" to name))).getString("id")

    /** Ada's session [id] as the stand-in holds it. */
    fun session(backend: Backend, id: String): JSONObject = asAda(backend, "GET", "api/v1/remote/sessions/$id")

    /** Registers a computer named [name] in Ada's device directory at the stand-in (POST /api/v1/remote/devices); its id. */
    fun createDevice(backend: Backend, name: String): String =
        asAda(backend, "POST", "api/v1/remote/devices", JSONObject(mapOf("name" to name))).getString("id")

    /** Ada's device [id] as the stand-in's directory holds it. */
    fun device(backend: Backend, id: String): JSONObject = asAda(backend, "GET", "api/v1/remote/devices/$id")

    /** The semantics nodes of every window the app shows. */
    private fun nodes(): List<SemanticsNode> {
        val global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null)
        val views = (global.javaClass.getDeclaredField("mViews").apply { isAccessible = true }.get(global) as List<*>).filterIsInstance<View>()
        val found = ArrayList<SemanticsNode>()
        fun visit(node: SemanticsNode) {
            found += node
            node.children.forEach(::visit)
        }
        fun find(view: View) {
            if (view is RootForTest) visit(view.semanticsOwner.rootSemanticsNode)
            if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i))
        }
        views.forEach(::find)
        return found
    }

    private fun SemanticsNode.text(): String =
        config.getOrNull(SemanticsProperties.Text)?.joinToString(" ") { it.text }.orEmpty()

    /** Long-presses the row that shows [text]. */
    fun AppHost.longPress(text: String) {
        val node = nodes().first { SemanticsActions.OnLongClick in it.config && text in it.text() }
        node.config[SemanticsActions.OnLongClick].action!!()
        settle()
    }

    /** Scrolls the list the app shows to its end. */
    fun AppHost.scrollToEnd() {
        val list = nodes().first { SemanticsActions.ScrollBy in it.config }
        list.config[SemanticsActions.ScrollBy].action!!(0f, 100_000f)
        runFor(300)
    }
}
