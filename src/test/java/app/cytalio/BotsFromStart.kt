package app.cytalio

import app.chat.asAda
import app.chat.awaitShown
import app.chat.signInAsAda
import app.chat.until
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.TextLayoutResult
import backend.Backend
import com.alnevio.mobile.AppHost
import org.json.JSONArray
import org.json.JSONObject

/** The stand-in's own calls the bots' start-to-end tests make as Ada: a bot made, a message sent to it; the bot list and a bot opened from it; a schedule row's texts as laid out. */
object BotsFromStart {
    /** Makes a bot named [name] for Ada (POST /api/v1/qbot/initialize); its id. */
    fun createBot(backend: Backend, name: String): String =
        asAda(backend, "POST", "api/v1/qbot/initialize", JSONObject(mapOf("display_name" to name))).getString("bot_id")

    /** Sends [text] to the bot as Ada's message; the bot answers it (one unread reply). */
    fun send(backend: Backend, botId: String, text: String) {
        val content = JSONArray().put(JSONObject(mapOf("type" to "text", "text" to text)))
        val message = JSONObject(mapOf("type" to "message", "role" to "user", "content" to content))
        val event = JSONObject(mapOf("event_type" to "user", "payload" to JSONObject(mapOf("message" to message))))
        asAda(backend, "POST", "api/v1/qbot/$botId/events", JSONObject(mapOf("events" to JSONArray().put(event))))
    }

    /** The texts of the first schedule row's header (name, status), each with its laid-out width and line count. */
    fun scheduleHeaderTexts(): List<Triple<String, Int, Int>> {
        val global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null)
        val views = (global.javaClass.getDeclaredField("mViews").apply { isAccessible = true }.get(global) as List<*>).filterIsInstance<View>()
        fun roots(view: View): List<RootForTest> =
            (if (view is RootForTest) listOf(view) else emptyList()) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { roots(g.getChildAt(it)) } } ?: emptyList())
        fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap(::all)
        val header = views.flatMap(::roots).flatMap { all(it.semanticsOwner.unmergedRootSemanticsNode) }
            .first { it.config.getOrNull(SemanticsProperties.TestTag) == "qbot.schedule.header" }
        return header.children.filter { SemanticsProperties.Text in it.config }.map { node ->
            val layout = ArrayList<TextLayoutResult>().also { node.config[SemanticsActions.GetTextLayoutResult].action!!(it) }
            Triple(node.config[SemanticsProperties.Text].joinToString { it.text }, node.size.width, layout.first().lineCount)
        }
    }

    /** Opens the bot list by its link; waits until it shows [listed]. */
    fun AppHost.openBotList(listed: String) {
        answer("open alnevio://qbot_list")
        awaitShown(listed, 30000)
    }

    /** Signs Ada in, opens the bot list and, once it shows [listed], the bot [name]; waits until [shown] shows. */
    fun AppHost.openBot(name: String, shown: String, listed: String = name) {
        signInAsAda()
        openBotList(listed)
        answer("tap $name")
        awaitShown(shown)
    }

    /**
     * Taps the conversation's settings button until [shown] appears: the conversation ignores the tap until its
     * screen is resumed and its connection is the active one, which can come after the button shows.
     */
    fun AppHost.openSettings(shown: String) {
        repeat(3) {
            answer("tap #qbot.conversation.settings")
            if (until(shown, 8000).contains(shown)) return
        }
        answer("tap #qbot.conversation.settings")
        awaitShown(shown)
    }
}
