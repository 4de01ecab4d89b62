package app.notification

import com.alnevio.mobile.AppHost

/** The start command's host over the stand-in (a [AppHost.Served] test), signed in as Ada through the sign-in screen. */
object SignedInHost {
    fun signIn(): AppHost = AppHost().apply {
        fun waitFor(shown: (List<String>) -> Boolean) = repeat(100) { if (!shown(screen())) runFor(100) }
        launch()
        settle()
        waitFor { lines -> lines.any { it.startsWith("field ") } }
        answer("type #1 ada@example.com")
        answer("tap Continue")
        waitFor { lines -> lines.count { it.startsWith("field ") } == 2 }
        answer("type #2 ada-password\\n")
        waitFor { lines -> lines.any { it.startsWith("button \"#taskList.newTaskButton\"") } }
    }
}
