package app.chat

import com.alnevio.mobile.AppHost
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith

/** The photo button tapped twice (the first picker left unanswered) closes the sheet again and its pick still shows. */
@RunWith(AppHost.Host::class)
@AppHost.Served
class PhotoButtonTwiceFromStartTest {
    @Test
    fun aSecondTapOfThePhotoButtonLaunchesThePickerAgain() {
        val image = pickableImage("row-photo.png")
        val host = AppHost()
        host.signInAsAda()
        host.answer("tap #taskList.newTaskButton")
        host.answer("tap +")
        host.answer("tap Photo")
        // The launch keeps its start time once its sheet has closed (240 ms); the second tap closes that sheet again.
        host.answer("wait 300")
        host.answer("tap +")
        val second = host.answer("tap Photo")
        assertFalse(second, second.contains("error:"))
        host.answer("wait 300")
        host.answer("pick ${image.path}")
        host.awaitShown("button \"Photo 1\"", 25000)
    }
}
