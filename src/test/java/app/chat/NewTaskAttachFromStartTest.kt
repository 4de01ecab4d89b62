package app.chat

import android.graphics.Bitmap
import com.alnevio.mobile.AppHost
import java.io.File
import java.nio.file.Files
import org.junit.Test
import org.junit.runner.RunWith

/** An image picked on the new-task screen goes up with the task's first message, which shows it. */
@RunWith(AppHost.Host::class)
@AppHost.Served
class NewTaskAttachFromStartTest {
    @Test
    fun aNewTaskSendsItsPickedImageWithItsFirstMessage() {
        val image = File(Files.createTempDirectory("pick").toFile(), "seed-tray.png")
        image.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val host = AppHost()
        host.signInAsAda()
        host.answer("tap #taskList.newTaskButton")
        host.answer("tap +")
        host.answer("pick ${image.path}")
        host.awaitShown("button \"seed-tray.png\"")
        host.answer("type #1 Sort the seed tray")
        host.answer("tap #composer.sendButton")
        host.awaitShown("button \"seed-tray.png ${image.length()} B\"")
        host.answer("back")
        host.awaitShown("button \"Sort the seed tray")
    }
}
