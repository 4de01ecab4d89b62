package app.session2

import app.chat.signInAsAda
import app.chat.until
import app.session2.SessionsFromStart.createEnvironment
import app.session2.SessionsFromStart.createSession
import com.alnevio.mobile.AppHost
import com.alnevio.mobile.R
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The task list's environment sheet from the start, against the stand-in: picking an environment lists its sessions,
 * the header's button names it and the sheet marks it.
 */
@RunWith(AppHost.Host::class)
@AppHost.Served
@Config(qualifiers = "w411dp-h891dp")
class EnvironmentSheetFromStartTest {
    @Test
    fun switchingTheEnvironmentShowsThatEnvironmentsSessions() {
        val backend = AppHost.backend!!
        createSession(backend, "Laptop task", createEnvironment(backend, "Laptop"))
        createSession(backend, "Studio task", createEnvironment(backend, "Studio"))
        val choose = RuntimeEnvironment.getApplication().getString(R.string.choose_environment_title)
        val host = AppHost()
        host.signInAsAda(ms = 25000)
        host.until("Studio task")
        host.answer("tap $choose")
        host.until("\"Laptop\"")
        host.answer("tap Laptop")
        host.runFor(1000)
        val laptop = host.until("Laptop task")
        assertTrue(laptop, laptop.contains("Laptop task") && !laptop.contains("Studio task") && !laptop.contains("Plan the garden beds"))
        assertTrue(laptop, laptop.contains("button \"Laptop\"") && !laptop.contains(choose))
        host.answer("tap Laptop")
        val sheet = host.until("\"Studio\"")
        assertTrue(sheet, sheet.contains("button \"Laptop\" (selected)"))
        host.answer("tap Studio")
        host.runFor(1000)
        val studio = host.until("Studio task")
        assertTrue(studio, studio.contains("Studio task") && !studio.contains("Laptop task") && studio.contains("button \"Studio\""))
    }
}
