package app.sessions

import android.graphics.Bitmap
import app.chat.awaitShown
import app.chat.pickableImage
import app.chat.signInAsAda
import com.alnevio.mobile.AppHost
import java.io.File
import org.junit.Assert.assertArrayEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment

/**
 * The voice composer's camera in a resumed call: the system camera takes the photo (after the camera permission), it
 * attaches to the draft, and sent with a typed line it is uploaded and goes to the call as the user's image turn.
 */
@RunWith(AppHost.Host::class)
@AppHost.Served
class CameraPhotoFromStartTest {
    @Test
    fun aPhotoFromTheCameraAttachesToTheDraft() {
        val photo = pickableImage("lemons.jpg", Bitmap.CompressFormat.JPEG)
        val host = AppHost()
        host.signInAsAda()
        // The notifications permission the app asks for after sign-in.
        host.answer("allow")
        host.answer("tap Menu")
        host.answer("tap Archived")
        host.awaitShown("button \"Grocery list by voice\"")
        host.answer("tap Grocery list by voice")
        host.awaitShown("button \"#voiceHistory.resumeButton\"")
        host.answer("tap #voiceHistory.resumeButton")
        host.answer("allow")
        host.awaitShown("button \"#voiceHistory.muteButton\"")
        // Muted, the call sends no audio and the stand-in adds no turns for it, so the reply stays the newest turn on screen.
        host.answer("tap #voiceHistory.muteButton")
        host.answer("tap #voiceHistory.composer.attachButton")
        host.answer("tap #voiceHistory.attach.camera")
        host.answer("allow")
        host.answer("pick ${photo.path}")
        host.answer("tap #voiceHistory.composer.attachButton")
        // The draft holds the photo: the menu offers to drop it.
        host.awaitShown("button \"#voiceHistory.attach.remove\"")
        val taken = File(RuntimeEnvironment.getApplication().cacheDir, "conversation_images").listFiles()!!.single()
        assertArrayEquals(photo.readBytes(), taken.readBytes())
        host.answer("tap #voiceHistory.composer.attachButton")
        host.answer("type #1 What is on the table?")
        host.answer("tap #voiceHistory.composer.sendButton")
        // The stand-in answers the image turn with the id the upload gave the photo.
        host.awaitShown("(image/jpeg) with: What is on the table?", 20000)
    }
}
