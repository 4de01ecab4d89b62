package app.shell

import androidx.lifecycle.ViewModelProvider
import app.chat.ChatViewModel
import app.chat.awaitShown
import app.chat.signInAsAda
import app.chat.until
import app.notification.InAppTaskCompletionBannerItem
import app.ui.qbot.enqueueNotification
import com.alnevio.mobile.AppHost
import com.alnevio.mobile.MainActivity
import java.time.Instant
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/**
 * A task's completion, queued as the push dispatcher queues it, shows its banner over the task list; a tap opens the
 * task's page (ThreadDetailLoader through the shell's router) on its turns, and the banner goes.
 */
@RunWith(AppHost.Host::class)
@AppHost.Served
class CompletionBannerFromStartTest {
    @Test
    fun aCompletionBannerOpensItsTask() {
        val host = AppHost()
        host.signInAsAda()
        host.awaitShown("Plan the garden beds")
        val activity = host.top as MainActivity
        val task = ViewModelProvider(activity)[ChatViewModel::class.java].listedThreads.value.first { it.title == "Plan the garden beds" }
        val item = InAppTaskCompletionBannerItem("event-1", task.id, Instant.now(), "Garden plan is ready", "Plan the garden beds", "Three beds, in order", null, null)
        activity.runOnUiThread { enqueueNotification(activity.pendingEventQueue, item) {} }
        host.awaitShown("Garden plan is ready")
        host.answer("tap Garden plan is ready")
        val page = host.until(10000) { lines -> lines.any { "Spring planting" in it } }
        assertTrue(page, "Spring planting" in page && "Garden plan is ready" !in page)
    }
}
