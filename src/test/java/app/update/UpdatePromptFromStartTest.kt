package app.update

import app.chat.awaitShown
import app.chat.signInAsAda
import app.chat.until
import com.alnevio.mobile.AppHost
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/**
 * The update prompt at start: with a build on offer at the stand-in, signing in shows the update prompt over the task
 * list without any tap; its update downloads the build from the stand-in (the system's download, its progress shown, its checksum the
 * offer's) and hands it to the installer, another app; back from there, back closes the prompt and records the dismissal.
 */
@RunWith(AppHost.Host::class)
@AppHost.Served
class UpdatePromptFromStartTest {
    @Test
    fun anOfferedUpdateIsPromptedAtStart() {
        AppHost.backend!!.offerUpdate(mapOf("version_code" to 900L, "version_name" to "9.9.9", "description" to "Faster task lists"))
        val host = AppHost()
        host.signInAsAda(closeCampaign = false)
        host.awaitShown("Update to 9.9.9")
        host.awaitShown("Faster task lists")
        host.answer("tap Update now")
        host.awaitShown("text \"50%\"")
        host.until { host.leftApp.lastOrNull()?.type == "application/vnd.android.package-archive" }
        host.awaitShown("Installing the update…")
        host.answer("back")
        host.answer("back")
        host.runFor(500)
        assertTrue(host.screen().joinToString("\n"), host.screen().none { "Update to 9.9.9" in it })
    }
}
