package app.cytalio

import backend.Backend
import java.net.HttpURLConnection
import java.net.URL
import org.json.JSONArray
import org.json.JSONObject

/** The stand-in's own calls the bots' start-to-end tests make as Ada: a bot made, a message sent to it. */
object BotsFromStart {
    private fun call(backend: Backend, method: String, path: String, token: String?, body: JSONObject?): JSONObject {
        val connection = URL(backend.url() + path).openConnection() as HttpURLConnection
        connection.requestMethod = method
        token?.let { connection.setRequestProperty("Authorization", "Bearer $it") }
        if (body != null) {
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/json")
            connection.outputStream.use { it.write(body.toString().toByteArray()) }
        }
        return JSONObject(connection.inputStream.use { it.readBytes().decodeToString() })
    }

    private fun token(backend: Backend): String =
        call(backend, "POST", "app/auth/password", null, JSONObject(mapOf("email" to "ada@example.com", "password" to "ada-password")))
            .getString("device_token")

    /** Makes a bot named [name] for Ada (POST /api/v1/qbot/initialize); its id. */
    fun createBot(backend: Backend, name: String): String =
        call(backend, "POST", "api/v1/qbot/initialize", token(backend), JSONObject(mapOf("display_name" to name))).getString("bot_id")

    /** Sends [text] to the bot as Ada's message; the bot answers it (one unread reply). */
    fun send(backend: Backend, botId: String, text: String) {
        val content = JSONArray().put(JSONObject(mapOf("type" to "text", "text" to text)))
        val message = JSONObject(mapOf("type" to "message", "role" to "user", "content" to content))
        val event = JSONObject(mapOf("event_type" to "user", "payload" to JSONObject(mapOf("message" to message))))
        call(backend, "POST", "api/v1/qbot/$botId/events", token(backend), JSONObject(mapOf("events" to JSONArray().put(event))))
    }
}
