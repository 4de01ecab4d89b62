package app.chat

import com.alnevio.mobile.AppHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue

/** Runs the app until the screen shows a line containing [text], up to [ms]; answers the screen. */
internal fun AppHost.awaitShown(text: String, ms: Long = 10000): List<String> {
    var left = ms
    while (screen().none { it.contains(text) } && left > 0) {
        runFor(100)
        left -= 100
    }
    return screen().also { shown -> assertTrue(shown.joinToString("\n"), shown.any { it.contains(text) }) }
}

/** Runs the app until [count] lines of the screen contain [text], up to [ms]. */
internal fun AppHost.awaitCount(text: String, count: Int, ms: Long = 10000) {
    var left = ms
    while (screen().count { text in it } < count && left > 0) {
        runFor(100)
        left -= 100
    }
    assertEquals(screen().joinToString("\n"), count, screen().count { text in it })
}

/** Starts the app and signs the seeded user Ada in; the task list shows. */
internal fun AppHost.signInAsAda() {
    launch()
    settle()
    awaitShown("button \"Continue\"")
    answer("type #1 ada@example.com")
    answer("tap Continue")
    awaitShown("field \"#2\"")
    answer("type #2 ada-password\\n")
    awaitShown("#taskList.newTaskButton")
    // Ada's welcome credit campaign opens as a dialog over the list; back, which goes to it, closes it.
    awaitShown("button \"Claim\"")
    answer("back")
}
