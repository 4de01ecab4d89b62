package app.chat

import com.alnevio.mobile.AppHost
import org.junit.Test
import org.junit.runner.RunWith

/** The new-task screen's + offers the camera and the photos; a picked image goes in the task's first message, which shows it. */
@RunWith(AppHost.Host::class)
@AppHost.Served
class NewTaskAttachFromStartTest {
    @Test
    fun aNewTaskSendsItsPickedImageWithItsFirstMessage() {
        val image = pickableImage("seed-tray.png")
        val host = AppHost()
        host.signInAsAda()
        host.answer("tap #taskList.newTaskButton")
        // The + opens the plus menu, the camera's row among its rows; the photo row schedules the picker once the menu
        // has closed (240 ms).
        host.answer("tap +")
        host.awaitShown("button \"Camera\"")
        host.answer("tap Photo")
        host.answer("wait 300")
        host.answer("pick ${image.path}")
        host.awaitShown("button \"Photo 1\"", 25000)
        host.answer("type #1 Sort the seed tray")
        host.answer("tap #composer.sendButton")
        host.awaitShown("button \"#message.imageItem\"", 25000)
        host.answer("back")
        host.awaitShown("button \"Sort the seed tray")
    }
}
