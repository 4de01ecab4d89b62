package app.chat

import com.alnevio.mobile.AppHost
import org.junit.Test
import org.junit.runner.RunWith

/** An image picked in an open task's composer is uploaded with the message, which shows it. */
@RunWith(AppHost.Host::class)
@AppHost.Served
class AttachImageFromStartTest {
    @Test
    fun aPickedImageIsSentWithTheMessageAndShown() {
        val image = pickableImage("bed-photo.png")
        val host = AppHost()
        host.signInAsAda()
        host.awaitShown("Plan the garden beds")
        host.answer("tap Plan the garden beds")
        host.awaitShown("Spring planting")
        host.answer("tap +")
        // The photo button schedules the picker once its sheet has closed (240 ms).
        host.answer("wait 300")
        host.answer("pick ${image.path}")
        host.awaitShown("button \"bed-photo.png\"")
        host.answer("type #1 Here is the bed")
        host.answer("tap #composer.sendButton")
        // The sent message names the file the stand-in took (its size as uploaded), and the reply follows.
        host.awaitShown("button \"bed-photo.png ${image.length()} B\"")
        host.awaitCount("Here is the bed", 2)
    }
}
