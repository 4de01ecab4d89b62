package app.chat

import com.alnevio.mobile.AppHost
import org.junit.Test
import org.junit.runner.RunWith

/**
 * An image picked in an open task's composer while a reply is still streaming is queued with its message; it is
 * encoded and sent in the message once the turn ends, and the message shows it.
 */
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
        // The stand-in holds the session's reads, so the first message's reply has not come when the image is sent.
        val backend = AppHost.backend!!
        backend.holdSessionReads(true)
        try {
            host.answer("type #1 Which bed first?")
            host.answer("tap #composer.sendButton")
            // The + opens the plus menu; its photo row schedules the picker once the menu has closed (240 ms).
            host.answer("tap +")
            host.answer("tap Photo")
            host.answer("wait 300")
            host.answer("pick ${image.path}")
            host.awaitShown("button \"Photo 1\"")
            // The composer prepares (reads and encodes) the image before its send takes it.
            host.answer("wait 1000")
            host.answer("type #1 Here is the bed")
            host.answer("tap #composer.sendButton")
        } finally {
            backend.holdSessionReads(false)
        }
        // The sent message shows its image; the stand-in's reply, which ends the turn, names the image it took (its
        // type and size as the composer prepared it).
        host.awaitShown("button \"Here is the bed (image/")
        host.awaitShown("button \"#message.imageItem\"")
        // The first message stands above the newest turn, in view once the list is scrolled up where it is not yet.
        if (host.screen().none { "Which bed first?" in it }) host.answer("scroll up")
        host.awaitShown("Which bed first?")
    }
}
