package app.update

import app.chat.awaitShown
import app.chat.signInAsAda
import com.alnevio.mobile.AppHost
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/**
 * The update prompt at start: with a build on offer at the stand-in, signing in shows the update prompt over the task
 * list without any tap; back closes it and records the dismissal.
 */
@RunWith(AppHost.Host::class)
@AppHost.Served
class UpdatePromptFromStartTest {
    @Test
    fun anOfferedUpdateIsPromptedAtStart() {
        AppHost.backend!!.offerUpdate(
            mapOf("version_code" to 900L, "version_name" to "9.9.9", "description" to "Faster task lists", "download_url" to "https://127.0.0.1/app.apk"),
        )
        val host = AppHost()
        host.signInAsAda(closeCampaign = false)
        host.awaitShown("Update to 9.9.9")
        host.awaitShown("Faster task lists")
        host.answer("back")
        host.runFor(500)
        assertTrue(host.screen().joinToString("\n"), host.screen().none { "Update to 9.9.9" in it })
    }
}
