package app.feedback2

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.activity.ComponentActivity
import app.notification.SignedInHost
import app.ui3.SignedInShell
import com.alnevio.mobile.AppHost
import java.io.File
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

@RunWith(AppHost.Host::class)
@AppHost.Served
class ScreenRecordingFromStartTest {
    @Test
    fun aScreenRecordingStartedFromTheFeedbackFormAttachesToTheReport() {
        val shell = SignedInShell()
        for (step in listOf("tap Menu", "tap Settings", "tap Feedback")) { shell.say(step); shell.host.runFor(1000) }
        shell.say("type Describe what happened The list jumps when I scroll")
        // The form's attachment control opens the source sheet; its record option asks the recording's purpose first.
        assertTrue(shell.say("tap Attachment").contains("Record screen"))
        assertTrue(shell.say("tap Record screen").contains("Record your screen?"))
        shell.say("tap Allow")
        shell.host.runFor(500)
        // The system's screen capture consent left the app; the device answers it: granted.
        val activity = shell.host.top as ComponentActivity
        val consent = generateSequence { shadowOf(activity).nextStartedActivityForResult }.firstOrNull {
            it.intent.component?.packageName != activity.packageName
        }
        assertTrue("no capture consent was asked", consent != null)
        activity.activityResultRegistry.dispatchResult(consent!!.requestCode, Activity.RESULT_OK, Intent())
        shell.host.runFor(1000)
        assertTrue(shell.logs.toString(), shell.logs.any { "Screen recording permission granted; delegating to foreground service" in it })
        // The service was started with the consent; the device's recorder is not here (no MediaProjection on this
        // JVM), so the device's part hands the form the finished recording the way the service does.
        val file = File(activity.cacheDir, "feedback_screen_recordings/feedback_screen_recording_1.mp4")
        file.parentFile!!.mkdirs()
        file.writeBytes(ByteArray(2048) { it.toByte() })
        RecordingStateHolder2.publish(RecordingAttachment(Uri.fromFile(file), file.absolutePath))
        assertTrue(shell.until("Attachment: Screen recording").any { "Attachment: Screen recording" in it })
        val log = SignedInHost.standInLog { shell.say("tap Send"); repeat(50) { shell.host.runFor(100) } }
        assertTrue(log, Regex("(PUT|POST) \\S+/issue/image/upload\\S* -> 200").containsMatchIn(log))
        assertTrue(shell.say("screen").contains("Thanks! Your feedback was sent."))
    }
}
