package app.chat

import com.alnevio.mobile.AppHost
import org.junit.Test
import org.junit.runner.RunWith

/** An image picked on the new-task screen goes up with the task's first message, which shows it. */
@RunWith(AppHost.Host::class)
@AppHost.Served
class NewTaskAttachFromStartTest {
    @Test
    fun aNewTaskSendsItsPickedImageWithItsFirstMessage() {
        val image = pickableImage("seed-tray.png")
        val host = AppHost()
        host.signInAsAda()
        host.answer("tap #taskList.newTaskButton")
        host.answer("tap +")
        // The photo button schedules the picker once its sheet has closed (240 ms).
        host.answer("wait 300")
        host.answer("pick ${image.path}")
        host.awaitShown("button \"seed-tray.png\"", 25000)
        host.answer("type #1 Sort the seed tray")
        host.answer("tap #composer.sendButton")
        host.awaitShown("button \"seed-tray.png ${image.length()} B\"", 25000)
        host.answer("back")
        host.awaitShown("button \"Sort the seed tray")
    }
}
