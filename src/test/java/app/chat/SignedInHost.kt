package app.chat

import android.graphics.Bitmap
import backend.Backend
import com.alnevio.mobile.AppHost
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.nio.file.Files
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue

/** Runs the app until [shown] holds for the screen, up to [ms]; answers the screen, one line a control. */
internal fun AppHost.until(ms: Long = 25000, shown: (List<String>) -> Boolean): String {
    var left = ms
    while (!shown(screen()) && left > 0) {
        runFor(100)
        left -= 100
    }
    return screen().joinToString("\n")
}

/** Runs the app until a line of the screen contains [text], up to [ms]; answers the screen. */
internal fun AppHost.until(text: String, ms: Long = 25000): String = until(ms) { lines -> lines.any { text in it } }

/** Runs the app until the screen shows a line containing [text], up to [ms]; answers the screen. */
internal fun AppHost.awaitShown(text: String, ms: Long = 10000): List<String> {
    until(text, ms)
    return screen().also { shown -> assertTrue(shown.joinToString("\n"), shown.any { it.contains(text) }) }
}

/** Runs the app until [count] lines of the screen contain [text], up to [ms]. */
internal fun AppHost.awaitCount(text: String, count: Int, ms: Long = 10000) {
    until(ms) { lines -> lines.count { text in it } == count }
    assertEquals(screen().joinToString("\n"), count, screen().count { text in it })
}

/**
 * Starts the app and signs the seeded user Ada in, waiting up to [ms] for each screen; the task list shows. Ada's welcome
 * credit campaign opens as a dialog over the list; unless [closeCampaign] is false, back, which goes to it, closes it.
 */
internal fun AppHost.signInAsAda(ms: Long = 10000, closeCampaign: Boolean = true) {
    signIn("ada@example.com", "ada-password", ms)
    awaitShown("#taskList.newTaskButton", ms)
    if (!closeCampaign) return
    awaitShown("button \"Claim\"", ms)
    answer("back")
}

/** Starts the app and signs the seeded account [email] in by [password], waiting up to [ms] for each screen. */
internal fun AppHost.signIn(email: String, password: String, ms: Long = 10000) {
    launch()
    settle()
    enterCredentials(email, password, ms)
}

/** On the sign-in page, types [email], continues and submits [password], waiting up to [ms] for each page. */
internal fun AppHost.enterCredentials(email: String, password: String, ms: Long = 10000) {
    awaitShown("button \"Continue\"", ms)
    answer("type #1 $email")
    answer("tap Continue")
    awaitShown("field \"#2\"", ms)
    answer("type #2 $password\\n")
}

/** Calls the stand-in's [path] as Ada (signed in by password for the call), with [body] as JSON if given; its JSON answer. */
internal fun asAda(backend: Backend, method: String, path: String, body: JSONObject? = null): JSONObject {
    val token = call(backend, "POST", "app/auth/password", null, JSONObject(mapOf("email" to "ada@example.com", "password" to "ada-password")))
        .getString("device_token")
    return call(backend, method, path, token, body)
}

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

/** A small image file named [name] in a fresh folder, for the host's `pick` answer. */
internal fun pickableImage(name: String, format: Bitmap.CompressFormat = Bitmap.CompressFormat.PNG): File {
    val image = File(Files.createTempDirectory("pick").toFile(), name)
    image.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(format, 90, it) }
    return image
}

/**
 * Lets the main thread's Compose dispatcher run again after an app run earlier in this sandbox: that run's dispatch was
 * still scheduled when its looper was cleared, so the dispatcher would wait for it for ever and no effect would run.
 */
internal fun resumeUiDispatcher() {
    val dispatcher = androidx.compose.ui.platform.AndroidUiDispatcher.Main[kotlin.coroutines.ContinuationInterceptor]!!
    fun field(name: String) = dispatcher.javaClass.getDeclaredField(name).apply { isAccessible = true }
    (field("toRunTrampolined").get(dispatcher) as MutableCollection<*>).clear()
    (field("toRunOnFrame").get(dispatcher) as MutableCollection<*>).clear()
    field("scheduledTrampolineDispatch").setBoolean(dispatcher, false)
    field("scheduledFrameDispatch").setBoolean(dispatcher, false)
}
